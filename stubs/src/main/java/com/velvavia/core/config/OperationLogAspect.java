/* Stand-in for the velvavia framework (no registry serves it): writes each call of an @OperationLog endpoint to core_log_operation. */
package com.velvavia.core.config;

import cn.hutool.core.util.IdUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.login.pojos.RequestUserInfo;

import java.util.Date;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class OperationLogAspect {

    @Resource
    JdbcTemplate jdbcTemplate;

    @AfterReturning("@annotation(log)")
    public void written(OperationLog log) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return;
        }
        HttpServletRequest request = attributes.getRequest();
        RequestUserInfo user = (RequestUserInfo) request.getAttribute(TokenInterceptor.USER);
        Date now = new Date();
        try {
            jdbcTemplate.update("INSERT INTO core_log_operation (id, user_id, user_name, title, subject, uri, is_deleted, create_time, update_time)"
                            + " VALUES (?, ?, ?, ?, ?, ?, 0, ?, ?)",
                    IdUtil.getSnowflakeNextIdStr(), user == null ? null : user.getId(), user == null ? null : user.getName(),
                    log.title(), log.subject(), request.getRequestURI(), now, now);
        } catch (RuntimeException e) {
            LogFactory.get().warn("operation log not written: {}", e.getMessage());
        }
    }
}
