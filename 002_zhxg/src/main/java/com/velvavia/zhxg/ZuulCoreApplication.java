/*
 * Starts the Spring Boot application with transaction management, MyBatis mapper scanning of
 * com.velvavia.zhxg.mapper, and the velvavia web layer wired to Scv6WebConfigurer.
 */
package com.velvavia.zhxg;

import cn.hutool.log.LogFactory;

import com.velvavia.core.EnableVelvaviaWeb;
import com.velvavia.zhxg.config.Scv6WebConfigurer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableTransactionManagement
@MapperScan("com.velvavia.zhxg.mapper")
@EnableVelvaviaWeb(webConfigurer = Scv6WebConfigurer.class)
@ComponentScan(basePackages = {"com.velvavia.zhxg","com.velvavia.zhxg.extension"})
public class ZuulCoreApplication {
    public static void main(String[] args) {
        SpringApplication.run(ZuulCoreApplication.class, args);
        // Runs only after SpringApplication.run returns, so this marker means the context started
        // without throwing.
        LogFactory.get().info("----------ok-------------");
    }
}
