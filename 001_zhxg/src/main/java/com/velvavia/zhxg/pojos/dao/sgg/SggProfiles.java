/*
 * Maps one row of the sgg_profiles table to a MyBatis-Plus entity describing a person's identity,
 * department, class, campus and major, plus enrollment and year fields, academic scores with their
 * rankings, and class-leader data. Lombok generates getters, setters, equals and hashCode. Because
 * callSuper is set, equality includes the DaoBase fields, whereas toString lists only the fields
 * declared in this class.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@TableName(value = "sgg_profiles")
public class SggProfiles extends DaoBase {
    @TableField(value = "name")
    private String name;

    @TableField(value = "no")
    private String no;

    @TableField(value = "sex")
    private Integer sex;

    @TableField(value = "department_no")
    private String departmentNo;

    @TableField(value = "department_name")
    private String departmentName;

    @TableField(value = "class_no")
    private String classNo;

    @TableField(value = "class_name")
    private String className;

    @TableField(value = "campus_no")
    private String campusNo;

    @TableField(value = "campus_name")
    private String campusName;

    @TableField(value = "major_no")
    private String majorNo;

    @TableField(value = "major_name")
    private String majorName;

    @TableField(value = "enrollment_year")
    private String enrollmentYear;

    @TableField(value = "year")
    private String year;

    @TableField(value = "year_id")
    private String yearId;

    /**
     * Comprehensive score and GPA are BigDecimal so that stored decimals are kept exactly, while
     * their two rankings below are plain Integer positions.
     */
    @TableField(value = "comprehensive_score")
    private BigDecimal comprehensiveScore;

    @TableField(value = "gpa")
    private BigDecimal gpa;

    @TableField(value = "comprehensive_score_ranking")
    private Integer comprehensiveScoreRanking;

    @TableField(value = "gpa_ranking")
    private Integer gpaRanking;

    /**
     * This is an Integer rather than a Boolean, so the column's stored code passes through as it
     * is, null included.
     */
    @TableField(value = "is_class_leader")
    private Integer isClassLeader;

    @TableField(value = "class_leader_level")
    private String classLeaderLevel;
}
