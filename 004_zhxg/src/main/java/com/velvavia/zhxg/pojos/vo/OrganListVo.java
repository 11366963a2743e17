package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class OrganListVo {
    private String no;
    private String name;
}
