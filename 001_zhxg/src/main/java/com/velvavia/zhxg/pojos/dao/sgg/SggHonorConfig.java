/*
 * Maps one row of sgg_honor_config, an honor's eligibility settings, to a MyBatis-Plus entity. It
 * holds an enable flag, pass/fail condition flags, percentage ranking thresholds and free-text
 * extra requirements. The rules column stays a raw JSON string that this class never parses.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * The flags are boxed Integers, so a null column yields null rather than 0. The percentage
 * thresholds use BigDecimal to keep exact decimals.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_honor_config")
public class SggHonorConfig extends DaoBase {
    /**
     * 名称
     */
    @TableField("name")
    private String name;

    /**
     * 排序序号
     */
    @TableField("sort")
    private Integer sort;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 是否启用 0未启用 1启用
     */
    @TableField("is_open")
    private Integer isOpen;

    /**
     * 是否受过纪律处分或刑事处罚
     */
    @TableField("has_punishment")
    private Integer hasPunishment;

    /**
     * 是否存在体测成绩不及格科目
     */
    @TableField("is_fail_physical")
    private Integer isFailPhysical;

    /**
     * 是否存在考试成绩不及格科目
     */
    @TableField("is_fail_course")
    private Integer isFailCourse;

    /**
     * 学院综合测评成绩排名百分比
     */
    @TableField("comprehensive_score")
    private BigDecimal comprehensiveScore;

    /**
     * 专业GPA排名百分比
     */
    @TableField("gpa")
    private BigDecimal gpa;

    /**
     * 其他要求
     */
    @TableField("additional")
    private String additional;

    /**
     * 是否需要符合其他条件 否则其限制的名额将都用于专业排序 0不需要 1需要
     */
    @TableField("is_need_other")
    private Integer isNeedOther;

    /**
     * 规则内容 json
     */
    @TableField("rules")
    private String rules;
}
