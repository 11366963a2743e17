/*
 * A name paired with an integer value, such as an answer and its count.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import lombok.Data;

@Data
public class MapVo {
    private String name;
    private Integer value;
}
