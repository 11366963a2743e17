/*
 * Checks access before each method of classes in any controller package under com. Only request
 * URIs starting with /base/manager or /base/job are checked. For those, the user's menu groups
 * must hold a menu named "组织构架", which is the name of the "organization" root menu seeded by
 * DataInitializerImpl; otherwise an ApiException is thrown before the controller runs.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.util.StrUtil;

import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.ServletKit;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupListVo;
import com.velvavia.zhxg.service.CoreUserService;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ManagerAuthAspect {


    @Resource
    CoreUserService coreUserService;

    @Pointcut("execution(* com..controller..*.*(..))")
    public void methodArgs() {

    }

    @Before(value = "methodArgs()")
    public void before(JoinPoint joinPoint) throws Throwable {

        HttpServletRequest request = ServletKit.getRequest();

        String requestURI = request.getRequestURI();
        // Any other path returns here, so the user and menu lookup below runs only for the two
        // management prefixes.
        if (!StrUtil.startWithAny(requestURI, "/base/manager", "/base/job")) {
            return;
        }

        // These endpoints are let through without a menu check; startWithAny matches the paths
        // only at the start of the URI.
        if (StrUtil.startWithAny(requestURI, "/base/manager/login", "/base/job/user/owner")) {
            return;
        }

        TokenBean tokenBean = TsTokenConfig.get();
        // The token's groups come back with null as the second argument; the loop below needs a
        // non-null list.
        List<GroupListVo> groupListVos = coreUserService.groupListVos(tokenBean, null);

        // A mutable holder is needed because the lambdas can only capture effectively final
        // locals. The match is made by menu name, not by menu no.
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        groupListVos.forEach(it -> {
            if (it.getGroupMenuVos() != null) {
                it.getGroupMenuVos().forEach(itt -> {
                    if (Objects.equals(itt.getName(), "组织构架")) {
                        atomicBoolean.set(true);
                    }
                });
            }
        });

        if (!atomicBoolean.get()) {
            throw new ApiException("无权访问");
        }
    }
}
