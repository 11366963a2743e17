/*
 * Carries one student's honor-application detail: identity and class, class-leader role,
 * comprehensive score and GPA with their in-class rankings, yearly rewards and penalties, audit
 * results, and a list of per-year scores. Lombok @Data generates the accessors, equals, hashCode
 * and toString. MyBatis-Plus @TableField binds each annotated field to the named result column.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class HonorDetailVo {
    @TableField(value = "name")
    private String name;
    @TableField(value = "no")
    private String no;
    @TableField(value = "sex")
    private Integer sex;
    @TableField(value = "department_name")
    private String departmentName;
    @TableField(value = "class_name")
    private String className;
    private Integer isClassLeader;
    private String classLeaderLevel;
    private BigDecimal comprehensiveScore;
    private BigDecimal gpa;
    /**
     * 学生在班级的综合素评排名
     **/
    private Integer comprehensiveScoreRanking;
    /**
     * 学生在班级的绩点排名
     */
    private Integer gpaRanking;
    private String	spfScoreLevel;
    @TableField(value = "enrollment_year")
    private String enrollmentYear;
    @TableField(value = "year")
    private String year;
    @TableField(value = "honor_name")
    private String honorName;
    /**
     * 奖罚信息 阳光分信息
     */
    private String yearPunishments;
    /**
     * 奖项信息
     */
    private String yearAwards;
    @TableField(value = "system_audit")
    private Integer systemAudit;
    @TableField(value = "manual_audit")
    private Integer manualAudit;
    @TableField(value = "audit_opinion")
    private String auditOpinion;
    @TableField(value = "approval_process_id")
    private String approvalProcessId;
    /**
     * Each entry is a StudentYearlyScoreVo with its own year, scores and rankings, so data for
     * several years sits beside the single-year fields above.
     */
    private List<StudentYearlyScoreVo> yearlyScores;
}
