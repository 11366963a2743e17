package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;

@Data
public class ApiUserManageVo {
}
