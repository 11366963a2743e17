/*
 * Supplies the web and login hooks that the application class names. It builds the current user
 * from a token and returns itself as the login configurer.
 */
package com.velvavia.zhxg.config;

import com.velvavia.login.pojos.RequestUserInfo;
import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.login.service.TsLoginConfigurer;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.service.VelvaviaWebConfigurer;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 * Web 及登录的自定义配置
 */
@Component
public class StudentcloudWebConfigurer implements VelvaviaWebConfigurer,
        TsLoginConfigurer {
    /**
     * Builds a new RequestUserInfo on each call and copies nothing else from the token. For
     * example, a token with id 7 and extra "abc" gives user 7 named "abc".
     */
    @Override
    public RequestUserInfo getCurrentUserName(TokenBean tokenBean) {
        RequestUserInfo userInfo = new RequestUserInfo();
        // 用户ID取自令牌ID
        userInfo.setId(tokenBean.getId());
        // 用户名取自令牌附加信息
        userInfo.setName(tokenBean.getExtra());

        return userInfo;
    }

    /**
     * Returns this same bean, so the login hooks come from the object that also answers
     * getCurrentUserName.
     */
    @Override
    public TsLoginConfigurer configureLogin() {
        return this;
    }

    @Override
    public TokenBean login(CorePlatformUnique platformUnique) {
        return null;
    }

    @Override
    public void redirect(TokenBean bean, String to, String extra, HttpServletResponse response) {

    }
}
