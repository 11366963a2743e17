/*
 * MyBatis-Plus entity for sy_sqlx_user that extends DaoBase. The test imports rows with no, name
 * and collegeName and finds them by name.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 申请离校人员，id 为学号 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sy_sqlx_user")
public class SySqlxUser extends DaoBase {
    private String no;
    private String name;
    private String xqName;
    private String collegeName;
    private String majorName;
    private String className;
}
