/*
 * Rewrites the database prefix of core tables in each SQL statement that MyBatis-Plus runs. As a
 * BeanPostProcessor it waits until the MybatisPlusInterceptor bean is built, then adds an inner
 * interceptor that swaps the fixed prefix just before each statement is prepared.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.PluginUtils;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;

import java.sql.Connection;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Configuration;

/**
 * 核心表所在的库：实体上写的是 `velvavia-zhxg-base`.core_*，这里换成 velvavia.base 指定的库；
 * 未指定时（各服务共用一个库）去掉库名前缀。
 */
@Configuration
public class VelvaviaBaseConfig implements BeanPostProcessor {
    private static final String BASE = "`velvavia-zhxg-base`.";

    @Value("${velvavia.base:}")
    private String base;

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        if (bean instanceof MybatisPlusInterceptor) {
            // Worked out once for the interceptor bean. A base of campus gives `campus`., so
            // `velvavia-zhxg-base`.core_user becomes `campus`.core_user; an empty base gives plain
            // core_user.
            String target = StrUtil.isEmpty(base) ? "" : "`" + base + "`.";
            ((MybatisPlusInterceptor) bean).addInnerInterceptor(new InnerInterceptor() {
                @Override
                public void beforePrepare(StatementHandler sh, Connection connection, Integer transactionTimeout) {
                    PluginUtils.MPBoundSql boundSql = PluginUtils.mpBoundSql(sh.getBoundSql());
                    if (boundSql.sql().contains(BASE)) {
                        // String.replace swaps every occurrence, so a join over several core
                        // tables is rewritten in full.
                        boundSql.sql(boundSql.sql().replace(BASE, target));
                    }
                }
            });
        }
        // Every bean, the interceptor included, is returned as the same object.
        return bean;
    }
}
