package com.velvavia.zhxg.feedback;

import com.velvavia.core.EnableVelvaviaWeb;
import com.velvavia.zhxg.feedback.config.FeedbackWebConfigurer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Scans the shared extension package as well as this module, so beans in
 * com.velvavia.zhxg.extension are registered without listing each one here.
 */
@ComponentScans({
        @ComponentScan(value = {"com.velvavia.zhxg.extension"})
})
@EnableVelvaviaWeb(webConfigurer = FeedbackWebConfigurer.class)
@MapperScan("com.velvavia.zhxg.feedback.mapper")
@EnableTransactionManagement
public class FeedbackCoreApplication {
    public static void main(String[] args) {
        SpringApplication.run(FeedbackCoreApplication.class, args);
    }
}
