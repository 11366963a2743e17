/*
 * Supplies the application-specific hooks for the velvavia web layer: resolving a token's user to
 * a name, checking upload extensions against a whitelist, turning a platform login into a
 * TokenBean, and redirecting with that token. For the web-form platform, login verifies the
 * captcha and password. Other platforms look the user up by userId or by the no column. redirect
 * picks mobile or pc from the User-Agent when no target is given and puts the token into the
 * redirect URL.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentParser;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.service.VelvaviaWebConfigurer;
import com.velvavia.core.service.TimedCacheService;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.ServletKit;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.service.CoreUserService;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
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

    public static final String MANAGER = "manager";


    public static final String MOBILE = "mobile";
    public static final String WEB = "web";

    public static final String WEB_FORM = "web-form";


    @Override
    public RequestUserInfo getCurrentUserName(TokenBean tokenBean) {
        String userId = tokenBean.getId();
        RequestUserInfo currentWebUser = new RequestUserInfo();
        // 设置用户名称
        CoreUser byId = coreUserService.getById(userId);
        // The id is set before the lookup result is checked, so an unknown user still gets an info
        // object carrying the id but no name.
        currentWebUser.setId(userId);
        if (ObjectUtil.isEmpty(byId)) {
            return currentWebUser;
        }
        currentWebUser.setName(byId.getName());

        return currentWebUser;
    }

    /**
     * 白名单：允许的扩展名（全部小写）
     */
    private static final Set<String> ALLOWED_EXTENSIONS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    // 图片
                    "jpg", "jpeg", "png", "gif", "webp",
                    // 文档
                    "pdf", "doc", "docx", "xls", "xlsx",
                    // 其他
                    "txt", "zip"
            ))
    );

    @Override
    public void uploadFileCheck(String fileExt) {
        //  校验文件后缀
        if (StrUtil.isBlank(fileExt)) {
            throw new ApiException("不支持的文件类型，上传失败");
        }

        //  检测是否包含 \0
        if (fileExt.indexOf(0) >= 0) {
            throw new ApiException("不支持的文件类型，上传失败");
        }


        // Lowercasing makes the check case-insensitive: "PNG" becomes "png" and passes. "exe" or
        // "jpg.exe" fail, because only exact whitelist entries match.
        String ext = fileExt.toLowerCase();

        //  白名单校验
        if (!ALLOWED_EXTENSIONS.contains(ext)) {
            throw new ApiException("不支持的文件类型，上传失败");

        }
    }

    @Override
    public TokenBean login(CorePlatformUnique platformUnique) {
        CoreUser coreUser = null;
        if (StrUtil.equals(platformUnique.getPlatform(),WEB_FORM)) {
            JSONObject jsonObject = JSONUtil.parseObj(platformUnique.getInfo());
            // info must be a JSON object string with captcha and password fields; the captcha is
            // verified before the credentials are looked up.
            timedCacheService.verifyImage(jsonObject.getStr("captcha"));

            coreUser = coreUserService.userLogin(
                    platformUnique.getUniqueId(),
                    jsonObject.getStr("password"));
            // Only the web-form path turns a missing user into an error; for other platforms a
            // missing user falls through and the method returns null.
            if (coreUser==null){
                throw new ApiException("账号或密码错误");
            }
        }else {
            // 通过userId或者no来登录
            if (StrUtil.isNotEmpty(platformUnique.getUserId())) {
                coreUser = coreUserService.getById(platformUnique.getUserId());
            } else {
                coreUser = coreUserService.getOneByColumn("no", platformUnique.getUniqueId());
            }
        }
        if (coreUser != null) {
            // The token carries the user id, an empty second value and the configured service
            // name, with the user's no as extra.
            TokenBean bean = new TokenBean(coreUser.getId(),"",globalConfig.getService());
            bean.setExtra(coreUser.getNo());
            return bean;
        }
        return null;
    }

    @Override
    @SneakyThrows
    public void redirect(TokenBean bean, String to, String extra, HttpServletResponse response) {
        // With no explicit target, the User-Agent decides: a mobile browser gives mobile and
        // anything else gives pc.
        if (StrUtil.isEmpty(to)) {
            //检测是不是手机设备
            String userAgent = ServletKit.getHeader(ServletKit.getRequest(), "User-Agent", Charset.defaultCharset());
            UserAgent parse = UserAgentParser.parse(userAgent);
            to = StrUtil.emptyToDefault(to, parse.isMobile() ? MOBILE : "pc");
        }

        // A null bean, or one without an id (login returns null for unknown users), is sent to the
        // 403 page instead of receiving a token.
        if (bean == null || StrUtil.isEmpty(bean.getId())) {
            response.sendRedirect(globalConfig.buildPath("/home.html#/403"));
            return;
        }
        // Set on the bean before either branch calls toToken.
        bean.setEnvironmentType(to);
        if (Objects.equals(to, MOBILE)) {
            globalConfig.redirect("mobile", "/?token=" + bean.toToken(), response);
        } else {
            // Any target other than mobile, including pc or a custom value, lands on the home
            // login route with the token in the hash fragment.
            response.sendRedirect(globalConfig.buildPath("/home.html#/login?token=" + bean.toToken()));
        }
    }
}
