/*
 * Maps one row of core_user_school_variation through MyBatis-Plus, pairing a user's old and
 * current college, major and class for a school year and semester. Lombok generates the accessors,
 * and equals/hashCode also compare the fields inherited from DaoBase.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_school_variation")
public class CoreUserSchoolVariation extends DaoBase {
    @TableField("user_id")
    private String userId;
    @TableField("school_year")
    private String schoolYear;
    @TableField("semester")
    private String semester;
    @TableField("now_college")
    private String nowCollege;
    @TableField("now_major")
    private String nowMajor;
    @TableField("now_class")
    private String nowClass;
    @TableField("old_college")
    private String oldCollege;
    @TableField("old_major")
    private String oldMajor;
    @TableField("old_class")
    private String oldClass;
    /**
     * Backticks quote the column name in the generated SQL so it is read as an identifier.
     */
    @TableField("`type`")
    private String type;
    /**
     * Kept as plain text, so no date parsing or format check happens in this class.
     */
    @TableField("variation_time")
    private String variationTime;
    @TableField("variation_reason")
    private String variationReason;
}
