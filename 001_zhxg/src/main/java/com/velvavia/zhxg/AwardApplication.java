/*
 * Boots the Spring application with transaction management on, MyBatis mappers scanned from the
 * mapper package, components scanned from the two listed packages, and StipendWebConfigurer
 * plugged into the Velvavia web layer. It then logs a marker line.
 */
package com.velvavia.zhxg;

import cn.hutool.log.LogFactory;

import com.velvavia.core.EnableVelvaviaWeb;
import com.velvavia.zhxg.config.StipendWebConfigurer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableTransactionManagement
@SpringBootApplication
@MapperScan("com.velvavia.zhxg.mapper")
@EnableVelvaviaWeb(webConfigurer = StipendWebConfigurer.class)
@ComponentScan(basePackages = {"com.velvavia.zhxg","com.velvavia.zhxg.extension"})
public class AwardApplication {
    public static void main(String[] args) {
        SpringApplication.run(AwardApplication.class, args);
        // This runs only after run returns, so the marker shows that the context finished
        // starting.
        LogFactory.get().info("----------ok-------------");
    }
}
