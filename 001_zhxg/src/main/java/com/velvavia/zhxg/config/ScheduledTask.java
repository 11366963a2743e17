/*
 * Runs two daily background jobs from Spring cron schedules. One syncs year data through
 * SgYearService at 10:15, and the other runs the full student data sync through DataSyncService at
 * 02:00.
 */
package com.velvavia.zhxg.config;

import com.velvavia.zhxg.service.DataSyncService;
import com.velvavia.zhxg.service.SgYearService;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时任务
 */
@Component
@EnableScheduling
public class ScheduledTask {

    @Resource
    SgYearService sgYearService;

    @Resource
    DataSyncService dataSyncService;



    // 定时同步学年数据，每天10点15分执行一次
    @Scheduled(cron = "0 15 10 * * ? ")
    public void scheduledTask() {
        // Both cron strings are six-field Spring expressions: seconds, minutes, hours, day, month
        // and weekday, with "?" leaving the weekday unset.
        sgYearService.synchronization();
    }

    /**
     * 定时同步学生数据
     * cron: 0 0 2 * * ?  - 每天凌晨2点执行一次
     */
    @Scheduled(cron = "0 0 2 * * ? ")
    public void syncStudentData() {
        dataSyncService.syncAll();
    }

}
