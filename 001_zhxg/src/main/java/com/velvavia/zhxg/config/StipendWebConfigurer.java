/*
 * Connects this module to the Velvavia web layer. login turns a platform identity into a
 * TokenBean, and redirect sends the browser to the mobile or manager front end with that token in
 * the URL. The enum holds the platform strings that both methods compare. login stores an
 * environment type on the token, and redirect later reads it to choose the page.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.util.StrUtil;

import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.service.VelvaviaWebConfigurer;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.pojos.vo.user.UserInfoVo;
import com.velvavia.zhxg.service.SgUserService;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class StipendWebConfigurer implements VelvaviaWebConfigurer {

    @Resource
    SgUserService userService;

    @Resource
    GlobalConfig globalConfig;

    //定义一个枚举：web，微信小程序，管理平台
    public enum ExcelTypeEnum {
        WEB("web"),
        WXMINI("wxmini"),
        MANAGER("manager");

        private final String value;

        ExcelTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * 获取当前操作人员
     */
    @Override
    public RequestUserInfo getCurrentUserName(TokenBean tokenBean) {
        // Returns an empty RequestUserInfo whatever token is passed.
        return new RequestUserInfo();
    }

    /**
     * 登录接口
     */
    @Override
    public TokenBean login(CorePlatformUnique platformUnique) {


        String platform = platformUnique.getPlatform();
        String account = platformUnique.getUniqueId();
        TokenBean tokenBean;
        // Only the "web" platform looks up a user. Any other value, including wxmini or null, gets
        // a fixed manager token with user id "1", because StrUtil.equals is null-safe.
        if (StrUtil.equals(ExcelTypeEnum.WEB.getValue(), platform)) {
            // web平台一个账号一个人
           UserInfoVo user = userService.getUser(account,null,true);
           // The token carries the user id, the "web" environment and the service name, and extra
           // holds the user's number.
           tokenBean = new TokenBean(user.getUserId(), ExcelTypeEnum.WEB.getValue(), globalConfig.getService());
           tokenBean.setExtra(user.getNo());
        }else{
            tokenBean = new TokenBean("1", ExcelTypeEnum.MANAGER.getValue(), globalConfig.getService());
        }
        return tokenBean;
    }

    /**
     * Web端的跳转地址
     */

    @Override
    public void redirect(TokenBean bean, String to, String extra, HttpServletResponse response) {
        try {
            // The two checks are independent. A token whose environment type is neither web nor
            // manager leaves the response untouched. The token is placed after the hash, so it
            // stays in the front-end route.
            if (StrUtil.equals(bean.getEnvironmentType(), ExcelTypeEnum.WEB.getValue())) {
                response.sendRedirect(globalConfig.buildPath("/html/mobile/index.html#/login?token=" + bean.toToken()));
            }
            if (StrUtil.equals(bean.getEnvironmentType(), ExcelTypeEnum.MANAGER.getValue())) {
                response.sendRedirect(globalConfig.buildPath("/html/manager/index.html#/login?token=" + bean.toToken()));
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked because this method declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }
}
