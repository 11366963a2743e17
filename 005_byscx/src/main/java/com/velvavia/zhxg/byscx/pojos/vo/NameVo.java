package com.velvavia.zhxg.byscx.pojos.vo;

import lombok.Data;

@Data
public class NameVo {
    private String id;
    private String no;
    private String name;
}
