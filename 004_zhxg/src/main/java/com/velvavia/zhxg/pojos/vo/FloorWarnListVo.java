/*
 * Holds one row of six strings: no, name, floorName, xqName, day and content.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class FloorWarnListVo {
    private String no;
    private String name;
    private String floorName;
    private String xqName;
    private String day;
    private String content;
}
