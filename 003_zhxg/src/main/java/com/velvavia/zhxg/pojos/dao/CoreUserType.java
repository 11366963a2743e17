/*
 * Maps core_user_type rows through MyBatis-Plus, each row naming one user type by number and name.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 用户类型：flag 1 老师 2 学生 3 其他 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_type")
public class CoreUserType extends DaoBase {
    private String no;
    private String name;
    private Integer flag;
    /**
     * Both are Integer flags, so they may be null when unset.
     */
    private Integer isUsed;
    private Integer isSystem;
}
