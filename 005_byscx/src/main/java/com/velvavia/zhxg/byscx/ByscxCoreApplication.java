/*
 * Starts the Spring Boot application with transaction management on, registers ByscxWebConfig as
 * the platform web configurer, and scans this module's mapper package for MyBatis plus the
 * extension package for components.
 */
package com.velvavia.zhxg.byscx;

import com.velvavia.core.EnableVelvaviaWeb;
import com.velvavia.zhxg.byscx.config.ByscxWebConfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 基础应用
 * <p>
 */
@EnableTransactionManagement
@EnableVelvaviaWeb(webConfigurer = ByscxWebConfig.class)
@MapperScan("com.velvavia.zhxg.byscx.mapper")
@ComponentScans(@ComponentScan("com.velvavia.zhxg.extension"))
public class ByscxCoreApplication {
    /**
     * Hands the command-line arguments to Spring Boot, which builds and starts the context.
     */
    public static void main(String[] args) {
        SpringApplication.run(ByscxCoreApplication.class, args);
    }
}
