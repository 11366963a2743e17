/*
 * Maps rows of core_user_hard to a MyBatis-Plus entity holding a user's level for a school year
 * and semester.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@TableName("core_user_hard")
@Data
@EqualsAndHashCode(callSuper=true)
public class CoreUserHard extends DaoBase{

    @TableField("user_id")
    private String userId;

    /**
     * Backticks keep the level column name from being read as an SQL keyword.
     */
    @TableField("`level`")
    private String level;

    @TableField("school_year")
    private String schoolYear;

    @TableField("semester")
    private String semester;

    @TableField("zdbzrq")
    private String zdbzrq;
}
