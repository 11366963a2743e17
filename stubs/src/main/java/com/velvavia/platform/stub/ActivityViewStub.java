/*
 * Stand-in for the school's SQL Server activity view (VSE_DEKTHDXX): when the setting
 * zhxg.activity.url points at a MySQL/MariaDB database, its plain stand-in (stub/activity-view.sql)
 * is created there at start.
 */
package com.velvavia.platform.stub;

import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.stereotype.Component;

@Component
public class ActivityViewStub {

    @Resource
    Environment environment;

    @PostConstruct
    public void create() {
        String url = environment.getProperty("zhxg.activity.url");
        if (!StrUtil.startWithAny(url, "jdbc:mysql:", "jdbc:mariadb:")) {
            return;
        }
        try {
            new ResourceDatabasePopulator(new ClassPathResource("stub/activity-view.sql")).execute(new DriverManagerDataSource(url,
                    environment.getProperty("zhxg.activity.username", ""), environment.getProperty("zhxg.activity.password", "")));
        } catch (RuntimeException e) {
            LogFactory.get().warn("activity view stand-in not created: {}", e.getMessage());
        }
    }
}
