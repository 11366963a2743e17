/*
 * Schedules a task that the scheduler fires at second zero of every minute; its body is empty.
 */
package com.velvavia.zhxg.byscx.config;

import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class SyncDateConfig {

    /**
     * The fields are second, minute, hour, day, month and weekday, so the task runs once each
     * minute.
     */
    @Scheduled(cron = "0 * * * * ?")
    public void scheduledTask() {
    }
}
