/*
 * Maps one row of the core_user_competition_info table onto a MyBatis-Plus entity. Lombok
 * generates the accessors and a no-argument constructor, and its equals/hashCode also compare the
 * fields inherited from DaoBase. Every column is held as a String, so callers must parse year,
 * level or the group flag themselves.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 用户竞赛信息表 实体
 *
 * @description: 用户竞赛信息表 实体
 */

@TableName(value = "core_user_competition_info")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class CoreUserCompetitionInfo extends DaoBase {

    @TableField(value = "user_no")
    private String userNo;

    @TableField(value = "school_year")
    private String schoolYear;

    @TableField(value = "semester")
    private String semester;

    @TableField(value = "competition_name")
    private String competitionName;

    /**
     * The column names for type and level are wrapped in backticks so the generated SQL quotes
     * them as identifiers, not as SQL keywords.
     */
    @TableField(value = "`type`")
    private String type;

    @TableField(value = "`level`")
    private String level;

    @TableField(value = "prize_awarded")
    private String prizeAwarded;

    @TableField(value = "awards_type")
    private String awardsType;

    /**
     * The flag is a String, not a boolean, so no value conversion happens here.
     */
    @TableField(value = "is_groups")
    private String isGroups;


}
