/*
 * Holds a row id with the text fields qyMc, dd and sj, the time kept as a string.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

/** 本周预约企业：企业、地点、时间 */
@Data
public class BzyyqyListVo {
    private String id;
    private String qyMc;
    private String dd;
    private String sj;
}
