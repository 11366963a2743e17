/*
 * Maps sg_user, the local copy of platform users; sex and enrollment time are plain strings, not
 * codes or dates.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 申请人（从平台同步的用户）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_user")
public class SgUser extends DaoBase {
    /** 学号 */
    private String no;
    private String name;
    /** 男 / 女 */
    private String sex;
    /** 入学时间 */
    private String enrollmentTime;
}
