/*
 * Maps one row of the sgg_course_scores table to a MyBatis-Plus entity; Lombok generates
 * accessors, and equals and hashCode that also include DaoBase's fields.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@Data
@TableName("sgg_course_scores")
@EqualsAndHashCode(callSuper = true)
public class SggCourseScores extends DaoBase {

    @TableField("student_id")
    private String studentId;

    @TableField("no")
    private String no;

    @TableField("course")
    private String course;

    /**
     * BigDecimal keeps credit and score values exact, with no floating-point rounding.
     */
    @TableField("credits")
    private BigDecimal credits;

    /**
     * Stored as text, apart from the numeric score columns that follow.
     */
    @TableField("grade_level")
    private String gradeLevel;

    @TableField("score_numeric")
    private BigDecimal scoreNumeric;

    @TableField("final_score")
    private BigDecimal finalScore;

    /**
     * 绩点
     */
    @TableField("jd")
    private String jd;
}
