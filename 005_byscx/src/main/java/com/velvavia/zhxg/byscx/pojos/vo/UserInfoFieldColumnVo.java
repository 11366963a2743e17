package com.velvavia.zhxg.byscx.pojos.vo;

import lombok.Data;

@Data
public class UserInfoFieldColumnVo {
    private String name;
    private String field;
    private String isShow;
    private String isEdit;
    private Integer sort;
    private String type;
    private Integer isDatabase;
}
