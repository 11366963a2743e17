/*
 * Boots the questionnaire service through Spring Boot with transaction management on, mapper
 * interfaces scanned from the mapper package, and WenjuanWebConfigurer plugged into the shared web
 * setup.
 */
package com.velvavia.zhxg.wenjuan;

import cn.hutool.log.LogFactory;

import com.velvavia.web.EnableVelvaviaWeb;
import com.velvavia.zhxg.wenjuan.config.WenjuanWebConfigurer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * @Description: 启动
 */
@EnableTransactionManagement
@EnableVelvaviaWeb(webConfigurer = WenjuanWebConfigurer.class)
@MapperScan("com.velvavia.zhxg.wenjuan.mapper")
public class WenjuanCoreApplication {
    public static void main(String[] args) {
        SpringApplication.run(WenjuanCoreApplication.class, args);
        // Logged only after run returns, that is once the application context has started.
        LogFactory.get().info("----------ok-------------");
    }
}
