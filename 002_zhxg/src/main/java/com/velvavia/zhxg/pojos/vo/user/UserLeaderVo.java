package com.velvavia.zhxg.pojos.vo.user;

import lombok.Data;

/** A student's class teacher or counsellor. */
@Data
public class UserLeaderVo {
    private String name;
    private String no;
}
