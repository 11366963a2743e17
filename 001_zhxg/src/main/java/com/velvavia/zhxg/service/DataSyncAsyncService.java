/*
 * Runs data synchronisation on the syncExecutor pool so callers return at once, handing the work
 * to DataSyncService. Runs for one school year are throttled through a shared concurrent map of
 * last start times, and a run for a year that started within the last 30 minutes is skipped with a
 * warning. Full syncs ignore the throttle and leave the map untouched.
 */
package com.velvavia.zhxg.service;

import cn.hutool.log.LogFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 数据同步异步服务（含防抖限流）
 */
@Service
public class DataSyncAsyncService {

    /** 同步限流间隔：30分钟 */
    private static final long THROTTLE_MS = 30 * 60 * 1000L;

    /** 记录每个学年上一次同步时间戳 */
    private final Map<String, Long> lastSyncTimeMap = new ConcurrentHashMap<>();

    @Resource
    private DataSyncService dataSyncService;

    /**
     * 判断指定学年距上次同步是否已满 30 分钟
     *
     * @param schoolYear 学年
     * @return true 表示可以执行同步
     */
    public boolean canSyncBySchoolYear(String schoolYear) {
        // A year that has never synced has no entry and passes; for example, a run that started at
        // 10:00 allows the next one from 10:30.
        Long lastTime = lastSyncTimeMap.get(schoolYear);
        return lastTime == null || (System.currentTimeMillis() - lastTime) >= THROTTLE_MS;
    }

    /**
     * 异步执行指定学年的数据同步（限流：同一学年30分钟内不重复同步）
     *
     * @param schoolYear 学年
     */
    @Async("syncExecutor")
    public void syncBySchoolYear(String schoolYear) {
        if (!canSyncBySchoolYear(schoolYear)) {
            LogFactory.get().warn("=== 学年 [" + schoolYear + "] 在 30 分钟内已同步过，本次跳过 ===");
            return;
        }
        // The start time is stored before the sync runs, so a sync that fails still blocks that
        // year for the next 30 minutes.
        lastSyncTimeMap.put(schoolYear, System.currentTimeMillis());
        try {
            LogFactory.get().info("=== 后台同步任务启动：学年 [" + schoolYear + "] ===");
            dataSyncService.syncBySchoolYear(schoolYear);
            LogFactory.get().info("=== 后台同步任务完成：学年 [" + schoolYear + "] ===");
        } catch (Exception e) {
            // Exceptions are logged here and not rethrown.
            LogFactory.get().error("学年 [" + schoolYear + "] 后台同步失败: " + e.getMessage(), e);
        }
    }

    /**
     * 异步执行全量数据同步（不受限流控制）
     */
    @Async("syncExecutor")
    public void syncAll() {
        try {
            LogFactory.get().info("=== 后台全量同步任务启动 ===");
            dataSyncService.syncAll();
            LogFactory.get().info("=== 后台全量同步任务完成 ===");
        } catch (Exception e) {
            LogFactory.get().error("全量后台同步失败: " + e.getMessage(), e);
        }
    }
}
