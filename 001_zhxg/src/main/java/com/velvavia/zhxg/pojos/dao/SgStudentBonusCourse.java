/*
 * Maps sg_student_bonus_course, where each row is one course on a student scholarship application,
 * linked by prizeId.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生奖学金申请的课程成绩
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_student_bonus_course")
public class SgStudentBonusCourse extends DaoBase {
    private String userId;
    /** 学生奖学金申请 id */
    private String prizeId;
    private String courseName;
    /**
     * Credit is stored as text, so sums or comparisons need parsing first.
     */
    private String credit;
}
