/*
 * Adapts the platform's web hooks to this application. It resolves the current user's name, logs
 * users in by platform type, checks upload file extensions against a lowercase allowlist, and
 * picks a redirect target for a token. Login and name lookup both go through CoreUserService.
 * login marks each successful web or form login with the "manager" environment type, and redirect
 * later routes by the environment type it is given.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.service.VelvaviaWebConfigurer;
import com.velvavia.core.service.TimedCacheService;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.service.CoreUserService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.springframework.stereotype.Component;

@Component
public class Scv6WebConfigurer implements VelvaviaWebConfigurer {

    @Resource
    CoreUserService coreUserService;

    @Resource
    GlobalConfig globalConfig;

    @Resource
    TimedCacheService timedCacheService;

    /**
     * platform类型成员
     */
    public final static String MANAGER = "manager";
    public final static String MOBILE = "mobile";
    public final static String WEB = "web";
    public final static String WEB_FORM = "web-form";


    @Override
    public RequestUserInfo getCurrentUserName(TokenBean tokenBean) {

        String userId = tokenBean.getId();
        RequestUserInfo currentWebUser = new RequestUserInfo();
        CoreUser byId = coreUserService.getById(userId);

        currentWebUser.setId(userId);
        if (ObjectUtil.isEmpty(byId)) {
            return currentWebUser;
        }
        currentWebUser.setName(byId.getName());

        return currentWebUser;
    }


    /**
     * @param platformUnique 登陆对象信息
     * @return token信息
     */
    @Override
    public TokenBean login(CorePlatformUnique platformUnique) {
        // Defaulting info to "" means the JSON parse on the form path never receives null.
        platformUnique.setInfo(StrUtil.emptyToDefault(platformUnique.getInfo(), ""));
        TokenBean tokenBean = new TokenBean();
        if (StrUtil.equals(platformUnique.getPlatform(), WEB)) {
            tokenBean = coreUserService.userLogin(platformUnique.getUniqueId(), "");
            tokenBean.setEnvironmentType(MANAGER);
        } else if (StrUtil.equals(platformUnique.getPlatform(), WEB_FORM)) {
            JSONObject jsonObject = JSONUtil.parseObj(platformUnique.getInfo());
            timedCacheService.verifyImage(jsonObject.getStr("captcha"));
            tokenBean = coreUserService.userLogin(platformUnique.getUniqueId(), jsonObject.getStr("password"));
            tokenBean.setEnvironmentType(MANAGER);
            if (StrUtil.isEmpty(tokenBean.getId())) {
                throw new ApiException("账号或密码错误");
            }
        }
        // Both user entries are loaded through the redis data service only when the token has both
        // an extra value and an id, which a failed login does not.
        if (StrUtil.isNotEmpty(tokenBean.getExtra()) && StrUtil.isNotEmpty(tokenBean.getId())) {
            coreUserService.getRedisDataService().getUser(tokenBean.getExtra(), true);
            coreUserService.getRedisDataService().getUser(tokenBean.getId(), true);
        }
        return tokenBean;
    }


    /**
     * 文件后缀白名单（小写）
     */
    private static final Set<String> ALLOWED_EXTENSIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "jpg", "jpeg","png", "gif", "webp",
            "pdf", "doc", "docx", "xls", "xlsx", "txt",
            "zip"
    )));

    @Override
    public void uploadFileCheck(String fileExt) {
        if (StrUtil.isBlank(fileExt)) {
            throw new ApiException("不支持的文件类型，上传失败");
        }

        if (fileExt.indexOf(0) >= 0) {
            throw new ApiException("不支持的文件类型，上传失败");
        }

        String ext = fileExt.toLowerCase();

        if (!ALLOWED_EXTENSIONS.contains(ext)) {
            throw new ApiException("不支持的文件类型，上传失败");
        }
    }

    /**
     * 请求的链接的重定向类型
     */
    @SneakyThrows
    @Override
    public void redirect(TokenBean tokenBean, String to, String extra, HttpServletResponse response){

        // An empty target defaults to mobile, and "base-web" and "base-mobile" are aliases.
        // Example: "base-web" becomes "web" and, with a token id, redirects to
        // /index.html#/login?token=....
        to = StrUtil.emptyToDefault(to, MOBILE);
        if (StrUtil.equals(to,"base-web")){
            to = WEB;
        }
        if (StrUtil.equals(to,"base-mobile")){
            to = MOBILE;
        }
        tokenBean.setEnvironmentType(to);
        // The mobile/manager chain and the web/dynamic/tjmb chain test distinct values, so at most
        // one redirect is sent. An unknown target sends none.
        if (ObjectUtil.equals(tokenBean.getEnvironmentType(), MOBILE)) {
            if (StrUtil.isEmpty(tokenBean.getId())) {
                globalConfig.redirect(MOBILE, "/403", response);
            } else {
                globalConfig.redirect(MOBILE, "/?token=" + tokenBean.toToken(), response);
            }
        } else if (ObjectUtil.equals(to, MANAGER)) {
            if (StrUtil.isEmpty(tokenBean.getId())) {
                response.sendRedirect(globalConfig.buildPath("/index.html#/403"));
            } else {
                response.sendRedirect(globalConfig.buildPath("/index.html#/welcome?token=" + tokenBean.toToken()));
            }
        }

        if (ObjectUtil.equals(to, WEB)) {
            if (StrUtil.isEmpty(tokenBean.getId())) {
                response.sendRedirect(globalConfig.buildPath("/index.html#/403"));
            } else {
                response.sendRedirect(globalConfig.buildPath("/index.html#/login?token=" + tokenBean.toToken()));
            }
        } else if (ObjectUtil.equals(to, "dynamic")) {
            if (StrUtil.isEmpty(tokenBean.getId())) {
                globalConfig.redirect("dynamic", "/403", response);
            } else {
                globalConfig.redirect("dynamic", "/login?token=" + tokenBean.toToken(), response);
            }
        } else if (ObjectUtil.equals(to, "tjmb")) {
            if (StrUtil.isEmpty(tokenBean.getId())) {
                globalConfig.redirect("tjmb", "/403", response);
            } else {
                globalConfig.redirect("tjmb", "/login?token=" + tokenBean.toToken(), response);
            }
        }
    }

}
