/*
 * Boots the Spring application with scheduling and transaction management on, MyBatis mappers
 * registered from the mapper package, components scanned under com.velvavia.zhxg, and
 * EnableVelvaviaWeb given StudentcloudWebConfigurer as its web configurer.
 */
package com.velvavia.zhxg;

import com.velvavia.web.EnableVelvaviaWeb;
import com.velvavia.zhxg.config.StudentcloudWebConfigurer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 应用启动类
 */
// 开启定时任务
@EnableScheduling
// 开启事务管理
@EnableTransactionManagement
@EnableVelvaviaWeb(webConfigurer = StudentcloudWebConfigurer.class)
@MapperScan("com.velvavia.zhxg.mapper")
@ComponentScan(basePackages = "com.velvavia.zhxg")
public class CoreZaxyApplication {
    public static void main(String[] args) {
        SpringApplication.run(CoreZaxyApplication.class, args);
    }
}
