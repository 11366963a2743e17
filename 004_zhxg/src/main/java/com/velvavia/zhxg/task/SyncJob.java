/*
 * Runs periodic data synchronisation on Spring's scheduler. Each @Scheduled method does no work
 * itself; it hands its work to Hutool's shared thread pool and returns. Most jobs repeat every
 * five minutes, one repeats hourly, and two run at cron times. The scheduled method returns as
 * soon as the task is queued, so a fixed delay is timed from that hand-off, not from when the sync
 * itself finishes. The queued jobs can therefore run in parallel on pool threads.
 */
package com.velvavia.zhxg.task;

import cn.hutool.core.thread.ThreadUtil;

import com.velvavia.zhxg.config.JywConfig;
import com.velvavia.zhxg.mapper.SySqlxUserMapper;
import com.velvavia.zhxg.service.ActivityService;
import com.velvavia.zhxg.service.SyService;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class SyncJob{

    @Resource
    SyService syService;

    @Resource
    JywConfig jywConfig;

    @Resource
    SySqlxUserMapper sySqlxUserMapper;

    @Resource
    ActivityService activityService;

    /**
     * 5*60000 ms is 300000 ms, or five minutes; Spring waits that long after each call returns
     * before calling again.
     */
    @Scheduled(fixedDelay = 5*60000)
    public void syncTopUserNum(){
        ThreadUtil.execute(syService::syncTopUserNum);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void saveWarn(){
        // Calls the mapper's saveWarn directly, with no service method in between.
        ThreadUtil.execute(sySqlxUserMapper::saveWarn);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncYjrsqssync(){
        ThreadUtil.execute(syService::syncYjrsqssync);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncXyrsqk(){
        ThreadUtil.execute(syService::syncXyrsqk);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncAvCollegeRank(){
        ThreadUtil.execute(syService::syncAvCollegeRank);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncPartAvgNum(){
        ThreadUtil.execute(syService::syncPartAvgNum);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncGyyj(){
        ThreadUtil.execute(syService::syncGyyj);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncTxth(){
        ThreadUtil.execute(syService::syncTxth);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncDyfwg(){
        ThreadUtil.execute(syService::syncDyfwg);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncHjbd(){
        ThreadUtil.execute(syService::syncHjbd);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncQxytxthwcpm(){
        ThreadUtil.execute(syService::syncQxytxthwcpm);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncGztthsl(){
        ThreadUtil.execute(syService::syncGztthsl);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncDormitory(){
        ThreadUtil.execute(syService::syncDormitory);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncZyfw(){
        ThreadUtil.execute(syService::syncZyfw);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncTxthZtslCount(){
        ThreadUtil.execute(syService::syncTxthZtslCount);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncTxthBlCount(){
        ThreadUtil.execute(syService::syncTxthBlCount);
    }

    /**
     * 60*60000 ms is 3600000 ms, so this one count refreshes hourly rather than every five
     * minutes.
     */
    @Scheduled(fixedDelay = 60*60000)
    public void syncXyyjCount(){
        ThreadUtil.execute(syService::syncXyyjCount);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncXqyjslCount(){
        ThreadUtil.execute(syService::syncXqyjslCount);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncJryjczqk(){
        ThreadUtil.execute(syService::syncJryjczqk);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncYjqs(){
        ThreadUtil.execute(syService::syncYjqs);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncbxqxqyjqs(){
        ThreadUtil.execute(syService::syncbxqxqyjqs);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncJrxqyjqs(){
        ThreadUtil.execute(syService::syncJrxqyjqs);
    }

    @Scheduled(fixedDelay = 5*60000)
    public void syncBzgxyqswgwjsl(){
        ThreadUtil.execute(syService::syncBzgxyqswgwjsl);
    }
    @Scheduled(fixedDelay = 5*60000)
    public void syncCollegeTalkCompletion(){
        ThreadUtil.execute(syService::syncCollegeTalkCompletion);
    }

    /**
     * Spring's six-field cron (second, minute, hour, day, month, weekday) with hours 0/12 fires at
     * 00:00:00 and 12:00:00 each day.
     */
    @Scheduled(cron = "0 0 0/12 * * *")
    public void syncJyw(){
        // The ten calls run one after another, in this order, inside one pool task; an exception
        // from any of them ends the task, so the later ones are skipped until the next run.
        ThreadUtil.execute(() -> {
            jywConfig.syncJob();
            jywConfig.syncCompany();
            jywConfig.syncTeachin();
            jywConfig.syncCampus();
            jywConfig.syncJobfair();
            jywConfig.syncLargefairs();
            jywConfig.syncStudent();
            jywConfig.syncSinfo();
            jywConfig.syncJinfo();
            jywConfig.syncLecture();
        });
    }

    /**
     * Fires at 00:00, 06:00, 12:00 and 18:00 each day.
     */
    @Scheduled(cron = "0 0 0/6 * * *")
    public void syncActivity(){
        ThreadUtil.execute(() -> {
            // A Runnable cannot throw checked exceptions, so any failure is rethrown unchecked; it
            // ends the pool task and does not reach the scheduler thread.
            try {
                activityService.syncActivity();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

}
