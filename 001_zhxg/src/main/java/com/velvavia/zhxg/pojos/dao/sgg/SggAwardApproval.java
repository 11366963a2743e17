package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 表数据
 */
@Data
@TableName("sgg_award_approval")
@EqualsAndHashCode(callSuper = true)
public class SggAwardApproval extends DaoBase {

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
     * 院系
     */
    @TableField("department_no")
    private String departmentNo;

    /**
     * 院系名
     */
    @TableField("department_name")
    private String departmentName;

    /**
     * 班级号
     */
    @TableField("class_no")
    private String classNo;

    /**
     * 班级名
     */
    @TableField("class_name")
    private String className;

    /**
     * 校区号
     */
    @TableField("campus_no")
    private String campusNo;

    /**
     * 校区名
     */
    @TableField("campus_name")
    private String campusName;

    /**
     * 专业号
     */
    @TableField("major_no")
    private String majorNo;

    /**
     * 专业名
     */
    @TableField("major_name")
    private String majorName;

    /**
     * 入学年份
     */
    @TableField("enrollment_year")
    private String enrollmentYear;

    /**
     *  申请学年
     */
    @TableField("year")
    private String year;

    /**
     * 申请的学年
     */
    @TableField("year_id")
    private String yearId;

    /**
     * 综合成绩
     */
    @TableField("comprehensive_score")
    private BigDecimal comprehensiveScore;

    /**
     * GPA
     */
    @TableField("gpa")
    private BigDecimal gpa;


    /**
     * 综合成绩排名
     */
    @TableField("comprehensive_score_ranking")
    private Integer comprehensiveScoreRanking;

    /**
     * GPA排名
     */
    @TableField("gpa_ranking")
    private Integer gpaRanking;

    /**
     * 素拓分是否优秀
     */
    @TableField("spf_score_level")
    private String spfScoreLevel;

    /**
     * 奖学金名称
     */
    @TableField("award_name")
    private String awardName;

    /**
     * 奖学金配置表id
     */
    @TableField("honor_config_id")
    private String honorConfigId;

    /**
     * 系统审核 0，未审核，1审核通过，2未通过
     */
    @TableField("system_audit")
    private Integer systemAudit;

    /**
     * 人工审核 0，未审核，1审核通过，2 未通过
     */
    @TableField("manual_audit")
    private Integer manualAudit;

    /**
     * 审核意见
     */
    @TableField("audit_opinion")
    private String auditOpinion;

    /**
     * 实例id
     */
    @TableField("instance_id")
    private String instanceId;
}
