/* Stand-in for the velvavia framework (no registry serves it): reads the token header and turns away requests without a valid one. */
package com.velvavia.core.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.pojos.ApiResp;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.http.MediaType;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * A request to an endpoint that is not {@link TokenIgnore} needs a token header that this
 * platform signed and that names a user; the configurer's getCurrentUserName then resolves the
 * user, and is put in the request attribute {@link #USER}.
 */
public class TokenInterceptor implements HandlerInterceptor {
    public static final String HEADER = "token";
    public static final String USER = "velvavia.user";

    private final ObjectProvider<WebHooks> hooks;

    public TokenInterceptor(ObjectProvider<WebHooks> hooks) {
        this.hooks = hooks;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
        TokenBean token = TsTokenConfig.parse(request.getHeader(HEADER));
        if (token != null && StrUtil.isEmpty(token.getId())) {
            token = null;
        }
        TsTokenConfig.set(token);
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod method = (HandlerMethod) handler;
        if (method.hasMethodAnnotation(TokenIgnore.class) || method.getBeanType().isAnnotationPresent(TokenIgnore.class)) {
            return true;
        }
        if (token == null) {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            response.setCharacterEncoding("UTF-8");
            response.setContentType(MediaType.APPLICATION_JSON_VALUE);
            response.getWriter().write(JSONUtil.toJsonStr(ApiResp.respNeedLogin("请先登录")));
            return false;
        }
        WebHooks webHooks = hooks.getIfAvailable();
        if (webHooks != null) {
            request.setAttribute(USER, webHooks.currentUser(token));
        }
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        TsTokenConfig.clear();
    }
}
