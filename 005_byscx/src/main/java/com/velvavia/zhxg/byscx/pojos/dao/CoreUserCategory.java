/*
 * Maps rows of core_user_category: besides the columns DaoBase carries, only user_no is mapped,
 * and Lombok generates the accessors and a superclass-aware equals.
 */
package com.velvavia.zhxg.byscx.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A student's competition category record, found by student number. */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_category")
public class CoreUserCategory extends DaoBase {
    @TableField("user_no")
    private String userNo;
}
