/*
 * Serves the entry endpoints: a User-Agent redirect to the mobile or manager page, SMS code
 * sending, SMS-code login, platform login and the current user's authority. Every endpoint except
 * authority carries @TokenIgnore. Each delegates to FeedbackUserService and wraps its result in
 * ApiResp.
 */
package com.velvavia.zhxg.feedback.controller;

import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentParser;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.feedback.pojos.dto.LoginDTO;
import com.velvavia.zhxg.feedback.pojos.dto.WxSmsDTO;
import com.velvavia.zhxg.feedback.pojos.vo.user.FeedbackUserAuthVo;
import com.velvavia.zhxg.feedback.service.FeedbackUserService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/index")
public class FeedBackIndexController {

    @Resource
    GlobalConfig globalConfig;
    @Resource
    @Lazy
    FeedbackUserService feedbackUserService;

    @GetMapping("/redirect")
    @TokenIgnore
    public void redirect(HttpServletRequest request, HttpServletResponse response) {
        //获取请求的user-agent
        UserAgent parse = UserAgentParser.parse(request.getHeader("User-Agent"));
        // Any user agent not parsed as mobile, including desktop browsers, gets the manager
        // target.
        if (parse.isMobile()) {
            globalConfig.redirect("mobile", "", response);
        } else {
            globalConfig.redirect("manager", "", response);
        }
    }

    /**
     * 验证码
     */
    @PostMapping("/sms")
    @TokenIgnore
    public ApiResp<String> sms(@Valid @RequestBody WxSmsDTO dto) {
        // Nothing from the service is returned; success is an OK response with an empty string.
        feedbackUserService.sms(dto);
        return ApiResp.respOK("");
    }

    /**
     * 验证码登录
     */
    @TokenIgnore
    @PostMapping("/sms/login")
    public ApiResp<String> smsLogin(@RequestBody @Valid LoginDTO dto, HttpServletRequest request) {
        // The raw request goes to the service along with the phone and code DTO, and the string
        // the service returns becomes the response data.
        return ApiResp.respOK(feedbackUserService.smsLogin(dto, request));
    }

    /**
     * 免登陆，统一登录
     */
    @GetMapping("/login")
    @TokenIgnore
    public ApiResp<String> login(CorePlatformUnique corePlatformUnique) {
        // Without @RequestBody, CorePlatformUnique is bound from query parameters of this GET
        // request.
        return ApiResp.respOK(feedbackUserService.login(corePlatformUnique));
    }

    /**
     * 当前用户权限
     *
     * @return vo
     */
    @GetMapping("/authority")
    public ApiResp<FeedbackUserAuthVo> authority() {
        // The only endpoint here without @TokenIgnore; it reads the current request's token from
        // TsTokenConfig and passes it to the service.
        return ApiResp.respOK(feedbackUserService.authority(TsTokenConfig.get()));
    }

}
