package com.velvavia.zhxg.pojos.vo.app;

import lombok.Data;

@Data
public class UserDynamicOperationListVo {
}
