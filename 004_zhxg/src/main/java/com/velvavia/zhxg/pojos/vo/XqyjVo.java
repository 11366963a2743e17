/*
 * Lombok @Data generates accessors, equals, hashCode and toString, and every count here, such as
 * todayTotal, is held as a String.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class XqyjVo {

    private String id;
    private String collegeName;
    private String semesterTotal;
    private String academicWarning;
    private String safetyWarning;
    private String todayTotal;
    private String todayHandled;
}
