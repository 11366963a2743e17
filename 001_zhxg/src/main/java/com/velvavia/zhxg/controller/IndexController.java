/*
 * Serves the entry-point endpoints: a redirect to the manager or mobile login page, a lookup of
 * the current user, and a trigger for year synchronisation. Each handler hands its work to a
 * service or to the global configuration.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.util.StrUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.StipendWebConfigurer;
import com.velvavia.zhxg.pojos.vo.user.UserInfoVo;
import com.velvavia.zhxg.service.SgUserService;
import com.velvavia.zhxg.service.SgYearService;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 首页控制器
 */
@RestController
@RequestMapping("/")
public class IndexController {

    @Resource
    SgUserService sgUserService;
    @Resource
    GlobalConfig globalConfig;
    @Resource
    SgYearService sgYearService;

    /**
     * 首页跳转
     *
     * @param to       到哪里去
     * @param response HttpServletResponse
     * @return String
     */
    @GetMapping("/index/redirect")
    @TokenIgnore
    public ApiResp<String> indexRedirect(String to, HttpServletResponse response) throws IOException {
        // A missing or empty target falls back to the WEB value.
        to = StrUtil.emptyToDefault(to, StipendWebConfigurer.ExcelTypeEnum.WEB.getValue());
        // Only an exact match on the MANAGER value goes to the manager page; any other value goes
        // to the mobile page.
        if (to.equals(StipendWebConfigurer.ExcelTypeEnum.MANAGER.getValue())) {
            // buildPath resolves the page path against the global configuration before the browser
            // is redirected.
            response.sendRedirect(globalConfig.buildPath("/html/manager/index.html#/login"));
        } else {
            response.sendRedirect(globalConfig.buildPath("/html/mobile/index.html#/login"));
        }
        // The redirect is already written to the response, and an empty OK body is still returned
        // afterwards.
        return ApiResp.respOK("");
    }

    @GetMapping("/get/userInfo")
    @TokenIgnore
    public ApiResp<UserInfoVo> getUserInfo() {
        // Looks up the user from the extra value carried by the current token, passing null and
        // true as the remaining arguments.
        UserInfoVo user = sgUserService.getUser(TsTokenConfig.get().getExtra(), null, true);
        return ApiResp.respOK(user);
    }

    @GetMapping("/synchronization/year")
    @TokenIgnore
    public ApiResp<String> synchronizationYear() {
        // Runs the year synchronisation in the year service and returns an empty OK response.
        sgYearService.synchronization();
        return ApiResp.respOK("");
    }
}
