/*
 * Holds one student's award record for a detail view: Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, and each @TableField names the MyBatis-Plus column that
 * a field is read from or written to.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 获奖信息详细Vo
 */
@Data
public class AwardDetailVo {
    @TableField("name")
    private String name;
    @TableField("no")
    private String no;
    @TableField("sex")
    private Integer sex;
    @TableField("department_name")
    private String departmentName;
    @TableField("class_name")
    private String className;
    @TableField("enrollment_year")
    private String enrollmentYear;
    @TableField("year")
    private String year;
    /**
     * BigDecimal keeps scores and GPA exact, with no binary rounding.
     */
    @TableField("comprehensive_score")
    private BigDecimal comprehensiveScore;
    @TableField("gpa")
    private BigDecimal gpa;
    @TableField("comprehensive_score_ranking")
    private Integer comprehensiveScoreRanking;
    @TableField("gpa_ranking")
    private Integer gpaRanking;
    private String spfScoreLevel;
    @TableField("award_name")
    private String awardName;
    private String yearAwards;
    private String yearPunishments;
    @TableField("system_audit")
    private Integer systemAudit;
    @TableField("manual_audit")
    private Integer manualAudit;
    @TableField("audit_opinion")
    private String auditOpinion;

    /**
     * OA流程标识(Id)
     */
    @TableField("approval_process_id")
    private String approvalProcessId;
}
