/*
 * Maps core_mode_grade: a grade's number, name, use flag and sort order.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_mode_grade")
public class CoreModeGrade extends DaoBase {
    @TableField("no")
    private String no;
    @TableField("name")
    private String name;
    /**
     * The snake-case column is named explicitly, though MyBatis-Plus's default camel-case mapping
     * would also derive is_used.
     */
    @TableField("is_used")
    private Integer isUsed;
    @TableField("sort")
    private Integer sort;
}
