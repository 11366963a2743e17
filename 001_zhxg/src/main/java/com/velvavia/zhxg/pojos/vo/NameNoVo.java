/*
 * Name and number pair for lookup results.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

/**
 * 名称与编号
 */
@Data
public class NameNoVo {
    private String name;
    private String no;
}
