/*
 * Maps one row of the sgg_honor_approval table to a MyBatis-Plus entity, binding each field to its
 * column by name through @TableField. A row holds one student's identity and their department,
 * class, campus and major. It also holds the honor they are being considered for, with the year
 * and honor configuration it belongs to, their comprehensive score and GPA with rankings, and the
 * system and manual audit results with an opinion. Lombok generates the accessors, so the class
 * carries no logic of its own.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * With callSuper set to true, the generated equals and hashCode also compare whatever state
 * DaoBase declares. Two records with identical columns here can still be unequal if their
 * inherited fields differ. Scores are BigDecimal, so equals compares scale too: 90.5 and 90.50 are
 * not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_honor_approval")
public class SggHonorApproval extends DaoBase {

    /**
     * 姓名
     */
    @TableField("name")
    private String name;

    /**
     * 学号
     */
    @TableField("no")
    private String no;

    /**
     * 性别
     */
    @TableField("sex")
    private Integer sex;

    /**
     * 部门编号
     */
    @TableField("department_no")
    private String departmentNo;

    /**
     * 部门名称
     */
    @TableField("department_name")
    private String departmentName;

    /**
     * 班级编号
     */
    @TableField("class_no")
    private String classNo;

    /**
     * 班级名称
     */
    @TableField("class_name")
    private String className;

    /**
     * 校区编号
     */
    @TableField("campus_no")
    private String campusNo;

    /**
     * 校区名称
     */
    @TableField("campus_name")
    private String campusName;

    /**
     * 专业编号
     */
    @TableField("major_no")
    private String majorNo;

    /**
     * 专业名称
     */
    @TableField("major_name")
    private String majorName;

    /**
     * 入学年份
     */
    @TableField("enrollment_year")
    private String enrollmentYear;

    /**
     * 年份
     */
    @TableField("year")
    private String year;

    /**
     * 年份ID
     */
    @TableField("year_id")
    private String yearId;

    /**
     * 荣誉名称
     */
    @TableField("honor_name")
    private String honorName;


    /**
     * 荣誉配置ID
     */
    @TableField("honor_config_id")
    private String honorConfigId;


    /**
     * 综测成绩
     */
    @TableField("comprehensive_score")
    private BigDecimal comprehensiveScore;

    /**
     * 绩点
     */
    @TableField("gpa")
    private BigDecimal gpa;

    /**
     * 综测排名
     */
    @TableField("comprehensive_score_ranking")
    private Integer comprehensiveScoreRanking;

    /**
     * 绩点排名
     */
    @TableField("gpa_ranking")
    private Integer gpaRanking;

    /**
     * spf评分等级
     */
    @TableField("spf_score_level")
    private String spfScoreLevel;

    /**
     * 系统审核
     */
    @TableField("system_audit")
    private Integer systemAudit;

    /**
     * 人工审核
     */
    @TableField("manual_audit")
    private Integer manualAudit;

    /**
     * 审核意见
     */
    @TableField("audit_opinion")
    private String auditOpinion;

    /**
     * 实例ID
     */
    @TableField("instance_id")
    private String instanceId;
}
