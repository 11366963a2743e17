/*
 * Tells the shared web layer how this service turns a token into request user info. Login and
 * redirect hooks are declared but contribute nothing: login returns null and redirect has an empty
 * body.
 */
package com.velvavia.zhxg.feedback.config;

import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.service.VelvaviaWebConfigurer;
import com.velvavia.login.config.token.bean.TokenBean;

import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;

/**
 * Supplies the user-resolution and login hooks that EnableVelvaviaWeb uses for this service.
 */
@Configuration
public class FeedbackWebConfigurer implements VelvaviaWebConfigurer {
    /**
     * Copies the token id into the user id and the token's extra string into data; the record
     * controllers read that same extra string as the replier's identifier.
     */
    @Override
    public RequestUserInfo getCurrentUserName(TokenBean tokenBean) {
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.setId(tokenBean.getId());
        requestUserInfo.setData(tokenBean.getExtra());
        return requestUserInfo;
    }

    @Override
    public TokenBean login(CorePlatformUnique platformUnique) {
        return null;
    }

    @Override
    public void redirect(TokenBean bean, String to, String extra, HttpServletResponse response) {

    }
}
