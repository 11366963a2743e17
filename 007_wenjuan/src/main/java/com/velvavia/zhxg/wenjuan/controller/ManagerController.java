/*
 * Answers GET on the root path by passing the manager side and "/login" to GlobalConfig.redirect
 * together with the response; the handler itself writes no body.
 */
package com.velvavia.zhxg.wenjuan.controller;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.config.GlobalConfig;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/")
public class ManagerController {
    @Resource
    GlobalConfig globalConfig;

    @GetMapping("/")
    @TokenIgnore
    public void redirect(HttpServletResponse response) {
        globalConfig.redirect("manager", "/login", response);
    }
}
