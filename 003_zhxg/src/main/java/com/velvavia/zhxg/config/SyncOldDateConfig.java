/*
 * Runs five CoreModeTagService sync calls in sequence each day at 06:00 server time through a
 * Spring cron schedule. @EnableScheduling here turns on scheduled-task processing.
 */
package com.velvavia.zhxg.config;

import com.velvavia.zhxg.service.CoreModeTagService;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling // 开启定时任务
public class SyncOldDateConfig {

    @Resource
    CoreModeTagService coreModeTagService;

    @Scheduled(cron = "0 0 6 * * ?")
    public void scheduledTask() {
        // The calls run one after another, so an exception in one skips the rest.
        coreModeTagService.syncOldSwytDate();
        coreModeTagService.syncOldGatDate();
        coreModeTagService.syncOldJxrysDate();
        coreModeTagService.syncOldJhsDate();
        coreModeTagService.syncSsmz();
    }
}
