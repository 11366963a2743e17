/*
 * Starts the Spring Boot application with transaction management, the platform web setup bound to
 * Scv6WebConfigurer, MyBatis mappers from the mapper package and component scanning of the zhxg
 * packages.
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
@EnableVelvaviaWeb(webConfigurer = Scv6WebConfigurer.class)
@MapperScan("com.velvavia.zhxg.mapper")
@ComponentScan(basePackages = {"com.velvavia.zhxg", "com.velvavia.zhxg.extension"})
public class ZhxgCoreApplication {
    public static void main(String[] args) {
        SpringApplication.run(ZhxgCoreApplication.class, args);
        // This runs only after SpringApplication.run has returned, so the marker line is logged
        // once the context has fully started.
        LogFactory.get().info("----------ok-------------");
    }
}
