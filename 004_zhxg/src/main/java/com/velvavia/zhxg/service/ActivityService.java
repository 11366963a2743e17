/*
 * Copies activity rows from an external database into the local activity table. Each sync call
 * builds its own Hikari pool from the configured URL and credentials, runs one query through
 * Hutool's Db that maps columns onto Activity, closes the pool, and then writes the list with
 * saveOrUpdateBatch, which updates rows whose id already exists and inserts the rest.
 */
package com.velvavia.zhxg.service;

import cn.hutool.db.Db;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.ActivityMapper;
import com.velvavia.zhxg.pojos.dao.Activity;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ActivityService extends ServiceImpl<ActivityMapper, Activity> {
    
    /** The school's activity database (SQL Server, view VSE_DEKTHDXX). */
    @Value("${zhxg.activity.url}")
    private String jdbcUrl;
    /**
     * Username and password default to empty when their properties are absent; the URL has no
     * default, so the bean cannot be created without it.
     */
    @Value("${zhxg.activity.username:}")
    private String username;
    @Value("${zhxg.activity.password:}")
    private String password;
    
    public void syncActivity() throws Exception {
        // 1) 创建连接池数据源
        HikariConfig config = new HikariConfig();
        config.setJdbcUrl(jdbcUrl);
        config.setUsername(username);
        config.setPassword(password);
        config.setMaximumPoolSize(10);
        config.setAutoCommit(true);
        List<Activity> activities;
        // Try-with-resources closes the pool once the rows are in memory, before the local batch
        // save runs.
        try (HikariDataSource ds = new HikariDataSource(config)) {
            // 2) 获取 Db 实例
            Db db = Db.use(ds);
            
            // 3) 执行查询并自动映射到 Activity
            activities = db.query(
                "SELECT ID, Status, ActivityName, Organization, GuidingUnit, " +
                "       ActivitySemester, ActivityLocation, OpenCampus, Category, " +
                "       ParticipantsNumber, StartTime FROM VSE_DEKTHDXX",
                Activity.class
            );
        }
        
        // 4) 批量保存到数据库（如果 ID 已存在则更新，否则插入）
        saveOrUpdateBatch(activities);
    }
}
