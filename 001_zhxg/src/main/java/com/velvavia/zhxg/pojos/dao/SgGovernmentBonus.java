/*
 * MyBatis-Plus entity for a row of sg_government_bonus, keyed to a user id and a year id. Lombok
 * supplies the accessors and an equality that includes inherited fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
@TableName("sg_government_bonus")
public class SgGovernmentBonus extends DaoBase {
    @TableField("year_id")
    private String yearId;
    @TableField("user_id")
    private String userId;
    @TableField("achievement_ranking")
    private String achievementRanking;
    /**
     * requiredCourse and passCourse are strings, so comparing them numerically needs parsing
     * first.
     */
    @TableField("required_course")
    private String requiredCourse;
    @TableField("pass_course")
    private String passCourse;
    @TableField("is_synthesis")
    private Integer isSynthesis;
    @TableField("ranking")
    private String ranking;
    @TableField("argument")
    private String argument;
    /**
     * The backticks quote the column name, since type can clash with a SQL keyword in MySQL-style
     * dialects and break the generated SQL.
     */
    @TableField("`type`")
    private Integer type;
}
