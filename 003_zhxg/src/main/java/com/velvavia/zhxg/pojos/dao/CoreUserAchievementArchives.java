/*
 * Maps core_user_achievement_archives rows through MyBatis-Plus; beyond DaoBase's fields, each row
 * carries only the owning user's id.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_achievement_archives")
public class CoreUserAchievementArchives extends DaoBase {
    /**
     * The column is named explicitly as user_id.
     */
    @TableField("user_id")
    private String userId;
}
