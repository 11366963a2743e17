/*
 * Sends visitors to the mobile or manager front end with the questionnaire id in the query string,
 * and picks the side from the User-Agent when no target is given.
 */
package com.velvavia.zhxg.wenjuan.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.config.GlobalConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 默认
 */
@RestController
@RequestMapping("/index")
public class IndexController {
    @Autowired
    GlobalConfig globalConfig;

    @GetMapping("/redirect")
    @TokenIgnore
    public void redirect(String to, String id, HttpServletRequest request, HttpServletResponse response) {
        // Only an empty to triggers detection: a mobile User-Agent picks mobile, and any other
        // User-Agent picks manager.
        if (StrUtil.isEmpty(to)) {
            // 获取到登陆的User-Agent
            String header = request.getHeader("user-agent");
            UserAgent ua = UserAgentUtil.parse(header);
            if (ua.isMobile()) {
                to = "mobile";
            } else {
                to = "manager";
            }
        }
        // A missing id becomes empty, so the target is "/?id=" rather than "/?id=null".
        id = StrUtil.emptyToDefault(id, "");
        // Any value other than exactly "mobile", for example "Mobile", goes to the manager side.
        if (to.equals("mobile")) {
            globalConfig.redirect("mobile", "/?id=" + id, response);
        } else {
            globalConfig.redirect("manager", "/?id=" + id, response);
        }
    }
}
