/*
 * Turns an incoming GET link into a browser redirect: it defaults missing query values, picks the
 * mobile or manager target from to, builds a page path from type and the carried parameters, and
 * lets GlobalConfig.redirect write the response. Values of to other than mobile or pc match
 * neither branch, so no redirect is issued. Any exception raised while redirecting is caught and
 * logged, not rethrown.
 */
package com.velvavia.zhxg.byscx.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.byscx.pojos.dto.RedirectDTO;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 首页相关接口
 */
@RequestMapping("/index")
@RestController
public class XsxxzxIndexController {
    @Autowired
    GlobalConfig globalConfig;

    /**
     * Serves both as the default for to and as the target name handed to globalConfig.redirect in
     * the mobile branch.
     */
    public static final String MOBILE = "mobile";

    /**
     * 根据跳转目标，跳转至对应版本页面
     * 推送过来的参数
     * type: duty 尽职情况列表页  info 家访信息详情页
     * to: mobile 移动端  pc pc端
     * jobId:职工号
     * userId:学号
     * parameter：携带父级请求的所有参数
     */
    @TokenIgnore
    @GetMapping(value = "/redirect")
    public void redirect(String type, String to, RedirectDTO dto, String parameter, HttpServletResponse response) {

        // Null or empty inputs fall back to defaults, so a bare /index/redirect call goes to the
        // mobile duty list with an empty query, i.e. /info/list?.
        to = StrUtil.emptyToDefault(to, MOBILE);
        parameter = StrUtil.emptyToDefault(parameter, "");
        type = StrUtil.emptyToDefault(type, "duty");
        try {
            //走移动端逻辑
            if (MOBILE.equals(to)) {
                if (StrUtil.equals(type, "duty")) {
                    // duty 尽职情况列表页
                    // 参数中的 - 还原为 &
                    if (StrUtil.contains(parameter, "-")) {
                        // Hyphens stand in for ampersands in the carried parameter string, e.g.
                        // grade=2020-page=1 becomes grade=2020&page=1.
                        parameter = StrUtil.replace(parameter, "-", "&");
                    }
                    globalConfig.redirect(MOBILE, "/info/list?" + parameter, response);

                } else if (StrUtil.equals(type, "info")) {
                    // info 家访信息详情页
                    globalConfig.redirect(MOBILE, "/info/userMessage?jobId=" + dto.getJobId() + "&studentId=" + dto.getUserId(), response);

                } else {
                    // Any type other than duty or info falls back to the mobile login page.
                    globalConfig.redirect(MOBILE, "/login", response);

                }
            }

            //走pc端逻辑
            if ("pc".equals(to)) {
                // Mirrors the mobile branch but targets manager, maps info to /xshxDetails with
                // no= instead of studentId=, and falls back to the manager root; a null jobId or
                // userId is concatenated as the text null.
                if (StrUtil.equals(type, "duty")) {
                    // duty 尽职情况列表页
                    // 参数中的 - 还原为 &
                    if (StrUtil.contains(parameter, "-")) {
                        parameter = StrUtil.replace(parameter, "-", "&");
                    }
                    globalConfig.redirect("manager", "/xshxList?" + parameter, response);

                } else if (StrUtil.equals(type, "info")) {
                    // info 家访信息详情页
                    globalConfig.redirect("manager", "/xshxDetails?jobId=" + dto.getJobId() + "&no=" + dto.getUserId(), response);

                } else {
                    globalConfig.redirect("manager", "/", response);

                }
            }

        } catch (Exception e) {
            // Failures are only logged at info level; the response is left in whatever state it
            // had when the exception occurred.
            LogFactory.get().info(e);
        }
    }

}
