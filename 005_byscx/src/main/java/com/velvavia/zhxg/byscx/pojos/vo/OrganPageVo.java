package com.velvavia.zhxg.byscx.pojos.vo;

import lombok.Data;

@Data
public class OrganPageVo {
    private String id;
    private String no;
    private String name;
    private String type;
    private String parent;
    private String parentName;
    private Integer level;
    private Integer sort;
    private Integer isUsed;
}
