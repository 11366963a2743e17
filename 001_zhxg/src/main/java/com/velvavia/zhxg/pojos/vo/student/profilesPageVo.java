/*
 * Carries one student's profile row for a paged listing, with class and major, scores, rankings
 * and class-leader status; Lombok @Data generates its accessors, equals/hashCode and toString.
 */
package com.velvavia.zhxg.pojos.vo.student;

import com.baomidou.mybatisplus.annotation.TableField;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class profilesPageVo {

    private String id;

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

    private String majorNo;

    private String majorName;

    @TableField("enrollment_year")
    private String enrollmentYear;

    /**
     * The scores are BigDecimal so that decimal values keep exact precision; the rankings are
     * integers.
     */
    @TableField("comprehensive_score")
    private BigDecimal comprehensiveScore;

    @TableField("gpa")
    private BigDecimal gpa;


    @TableField("comprehensive_score_ranking")
    private Integer comprehensiveScoreRanking;

    @TableField("gpa_ranking")
    private Integer gpaRanking;


    private Integer isClassLeader;

    private String classLeaderLevel;
}
