/*
 * Maps each core_user_dynamic row through MyBatis-Plus; Lombok generates accessors, and equality
 * also compares DaoBase's fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 学生动态（树形，parent 为上级动态 id） */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_dynamic")
public class CoreUserDynamic extends DaoBase {
    private String name;
    private String parent;
}
