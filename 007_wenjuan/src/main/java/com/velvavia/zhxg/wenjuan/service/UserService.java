/*
 * Finds non-deleted users by one column, by user number in particular, and checks a login by
 * number and password through EncryptConfig.passwdVerify.
 */
package com.velvavia.zhxg.wenjuan.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.zhxg.wenjuan.mapper.CoreUserMapper;
import com.velvavia.zhxg.wenjuan.pojo.dao.CoreUser;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 用户
 */
@Service
public class UserService extends ServiceImpl<CoreUserMapper, CoreUser> {
    @Resource
    EncryptConfig encryptConfig;

    /** 未删除且该列等于给定值的第一个用户 */
    public CoreUser getOneByColumn(String column, Object value) {
        // column goes into the SQL as a column name, so it must be a column of the user table;
        // limit 1 returns a single row even when several match.
        return getOne(new QueryWrapper<CoreUser>().eq("is_deleted", 0).eq(column, value).last("limit 1"));
    }

    public CoreUser byNo(String no) {
        return getOneByColumn("no", no);
    }

    /** 编号和密码登录: 无此用户为 null, 密码不符抛出异常 */
    public CoreUser userLogin(String no, String password) {
        // The password is checked only when a user was found, so an unknown number returns null
        // with no check.
        CoreUser user = byNo(no);
        if (user != null) {
            encryptConfig.passwdVerify(password, user.getPassword());
        }
        return user;
    }
}
