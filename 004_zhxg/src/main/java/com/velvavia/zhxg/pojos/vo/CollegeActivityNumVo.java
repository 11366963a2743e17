/*
 * Pairs a name with an Integer count in num.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class CollegeActivityNumVo {
    private String name;
    private Integer num;
}
