package com.velvavia.zhxg.pojos.vo.manager.leader;

import lombok.Data;

@Data
public class OrganLeaderVo {
}
