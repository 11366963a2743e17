/*
 * Supplies the web and login hooks of the shared framework: upload URLs get the context path
 * prefixed, logins produce a TokenBean, token holders are resolved back to users, and post-login
 * redirects go to the mobile or manager front end. login stores the user's no as the token's
 * extra, and getCurrentUserName looks the user up by that same no, so the two must stay in step.
 * configureLogin returns this bean, so one instance serves both interfaces.
 */
package com.velvavia.zhxg.wenjuan.config;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.login.pojos.RequestUserInfo;
import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.login.service.TsLoginConfigurer;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsCacheService;
import com.velvavia.web.service.VelvaviaWebConfigurer;
import com.velvavia.zhxg.wenjuan.pojo.dao.CoreUser;
import com.velvavia.zhxg.wenjuan.service.UserService;

import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WenjuanWebConfigurer implements VelvaviaWebConfigurer, TsLoginConfigurer {
    @Autowired
    GlobalConfig globalConfig;
    @Autowired
    UserService userService;

    public static final String MANAGER = "manager";
    public static final String MOBILE = "mobile";

    @Override
    public String uploadFileDeal(String url) {
        // Plain concatenation: context path "/wj" and url "/a.png" give "/wj/a.png".
        return StrUtil.format("{}{}", this.globalConfig.getContextPath(), url);
    }

    /**
     * 获取当前用户姓名
     * 用token里的uuid获取
     */
    @Override
    public RequestUserInfo getCurrentUserName(TokenBean token) {
        // Matched on the no column, which login copies into the token extra; the token's user id
        // is not used here.
        CoreUser byId = userService.getOneByColumn("no", token.getExtra());
        if (byId == null) {
            throw new ApiException("用户不存在");
        } else {
            RequestUserInfo userInfo = new RequestUserInfo();
            userInfo.setId(byId.getId());
            userInfo.setName(byId.getName());
            return userInfo;
        }
    }

    @Override
    public TokenBean login(CorePlatformUnique corePlatformUnique) {
        CoreUser user = null;
        if (StrUtil.equals(corePlatformUnique.getPlatform(), MANAGER)) {
            // Manager logins carry JSON in info holding captcha and password, and the captcha is
            // verified before the password check.
            JSONObject info = (JSONObject) JSON.parseObject(corePlatformUnique.getInfo());
            String captcha = info.getString("captcha");
            TsCacheService.of().verifyCaptcha(captcha);
            user = this.userService.userLogin(corePlatformUnique.getUniqueId(), info.getString("password"));
        } else if (!StrUtil.isEmpty(corePlatformUnique.getUserId())) {
            // Other platforms need no password: a non-empty userId is enough to load the user, and
            // with neither branch taken user stays null.
            user = (CoreUser) this.userService.getById(corePlatformUnique.getUserId());
        }
        // A token is issued only for a found, non-deleted user that has an id; in every other case
        // the caller gets null.
        if (user != null && !StrUtil.isEmpty(user.getId()) && user.getIsDeleted() == 0) {
            TokenBean bean = new TokenBean(user.getId(), user.getTypeId());
            bean.setExtra(user.getNo());
            return bean;
        } else {
            return null;
        }
    }

    @Override
    public void redirect(TokenBean tokenBean, String platform, String path, HttpServletResponse response) {
        platform = CharSequenceUtil.emptyToDefault(platform, MOBILE);
        if (Objects.equals(platform, MOBILE)) {
            globalConfig.redirect(MOBILE, "/?token=" + tokenBean.toToken(), response);
        } else {
            globalConfig.redirect(MANAGER, "/?token=" + tokenBean.toToken(), response);
        }
    }

    @Override
    public TsLoginConfigurer configureLogin() {
        return this;
    }
}
