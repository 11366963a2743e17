/*
 * One school-level punishment row with student, organisation and year details; every time field is
 * a string.
 */
package com.velvavia.zhxg.pojos.vo.student;

import lombok.Data;

/**
 * 校级处分列表
 */
@Data
public class SchoolPunishmentPageVo {
    private String id;
    private String name;
    private String no;
    /**
     * Integer here, while SgUser stores sex as text.
     */
    private Integer sex;
    private String enrollmentYear;
    private String year;
    private String yearId;
    private String departmentNo;
    private String departmentName;
    private String classNo;
    private String className;
    private String cfwh;
    private String punishmentType;
    private String punishmentReason;
    private String punishmentTime;
    private String revokeTime;
}
