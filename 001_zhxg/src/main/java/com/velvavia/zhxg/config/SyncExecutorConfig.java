/*
 * Registers the executor bean named syncExecutor for methods that ask for it by name; Spring
 * initialises the pool after this method returns, so no initialize() call is needed here.
 */
package com.velvavia.zhxg.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 后台数据同步线程池（DataSyncAsyncService 的 @Async("syncExecutor")），同一时间只跑一个同步任务
 */
@Configuration
@EnableAsync
public class SyncExecutorConfig {

    @Bean("syncExecutor")
    public ThreadPoolTaskExecutor syncExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(1);
        // With core and max both 1 and the default unbounded queue, later tasks wait their turn
        // instead of starting a second thread.
        executor.setMaxPoolSize(1);
        executor.setThreadNamePrefix("data-sync-");
        return executor;
    }
}
