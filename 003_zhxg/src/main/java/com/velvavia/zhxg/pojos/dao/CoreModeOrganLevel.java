/*
 * Maps core_mode_organ_level, giving a name and description to each level number; the backquotes
 * in the column name are copied into the SQL that MyBatis-Plus generates.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_mode_organ_level")
public class CoreModeOrganLevel extends DaoBase {
    /** explain is a reserved word in MySQL. */
    @TableField("`explain`")
    private String explain;
    private Integer level;
    private String name;
}
