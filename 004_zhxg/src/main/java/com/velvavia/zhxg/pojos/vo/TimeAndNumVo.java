/*
 * Pairs a time label with num, both strings; TypeTimeVo holds lists of these.
 */
package com.velvavia.zhxg.pojos.vo;


import lombok.Data;

@Data
public class TimeAndNumVo {
    private String time;
    private String num;
}
