/*
 * One physical-fitness test row with the student's department, class, grade and year.
 */
package com.velvavia.zhxg.pojos.vo.student;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 体质测试列表
 */
@Data
public class PhysicalFitnessPageVo {
    private String id;
    private String studentName;
    private String studentNo;
    /**
     * Integer here, while SgUser stores sex as text.
     */
    private Integer sex;
    private String departmentNo;
    private String departmentName;
    private String classNo;
    private String className;
    private String enrollmentYear;
    private String year;
    private String yearId;
    private String remark;
    /**
     * BigDecimal keeps the score exact.
     */
    private BigDecimal score;
    private String gradeLevel;
}
