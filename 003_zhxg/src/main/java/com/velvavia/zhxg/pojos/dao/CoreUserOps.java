/*
 * Maps core_user_ops rows through MyBatis-Plus, linking a user id to its manager flag and
 * password.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 管理员：isSuper 1 为超级管理员，password 为其登录密码 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_ops")
public class CoreUserOps extends DaoBase {
    private String userId;
    private Integer isSuper;
    private String password;
}
