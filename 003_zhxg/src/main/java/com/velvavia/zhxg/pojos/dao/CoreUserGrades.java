/*
 * Maps each course grade row of core_user_grades to a MyBatis-Plus entity; scores and credits are
 * kept as strings, so arithmetic needs parsing first.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@TableName("core_user_grades")
@Data
@EqualsAndHashCode(callSuper=true)
public class CoreUserGrades extends DaoBase {

    @TableField("user_id")
    private String userId;

    @TableField("school_year")
    private String schoolYear;

    /**
     * Backticks quote the column name so SQL does not read it as a keyword.
     */
    @TableField("`status`")
    private String status;

    @TableField("semester")
    private String semester;

    @TableField("course_name")
    private String courseName;

    @TableField("exam_scores")
    private String examScores;

    @TableField("credits")
    private String credits;

    @TableField("jd")
    private String jd;
}
