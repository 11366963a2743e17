/*
 * Holds the award fields shown on a list page, a subset of the detail record: Lombok's @Data
 * generates accessors, equals, hashCode and toString, and every field names its MyBatis-Plus
 * column explicitly.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 获奖页面显示信息VO
 */
@Data
public class AwardPageVo {
    @TableField("name")
    private String name;
    @TableField("no")
    private String no;
    @TableField("sex")
    private Integer sex;
    @TableField("department_name")
    private String departmentName;
    @TableField("enrollment_year")
    private String enrollmentYear;
    @TableField("comprehensive_score")
    private BigDecimal comprehensiveScore;
    @TableField("gpa")
    private BigDecimal gpa;
    @TableField("comprehensive_score_ranking")
    private Integer comprehensiveScoreRanking;
    @TableField("gpa_ranking")
    private Integer gpaRanking;
    @TableField("award_name")
    private String awardName;
    /**
     * Audit results use Integer rather than int, so a missing column value stays null instead of
     * becoming 0.
     */
    @TableField("system_audit")
    private Integer systemAudit;
    @TableField("manual_audit")
    private Integer manualAudit;
    @TableField("audit_opinion")
    private String auditOpinion;
}
