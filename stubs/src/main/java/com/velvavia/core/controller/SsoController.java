/*
 * Stand-in for the platform's single sign-on (a sign-in service that is not rebuilt here): takes a
 * platform and the caller's unique id, hands them to the service's configurer login, and answers
 * the token, or with "to" lets the configurer redirect.
 */
package com.velvavia.core.controller;

import cn.hutool.core.util.StrUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.config.WebHooks;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SsoController {

    @Resource
    WebHooks webHooks;

    @TokenIgnore
    @RequestMapping("/velvavia/sso")
    public ApiResp<String> login(CorePlatformUnique unique, String to, String extra, HttpServletResponse response) {
        TokenBean bean = webHooks.login(unique);
        if (bean == null) {
            return ApiResp.respNeedLogin("登录失败");
        }
        if (StrUtil.isNotEmpty(to)) {
            webHooks.redirect(bean, to, extra, response);
            return null;
        }
        return ApiResp.respOK(bean.toToken());
    }
}
