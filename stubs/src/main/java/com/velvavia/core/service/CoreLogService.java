/* Stand-in for the velvavia framework (no registry serves it): runs imports and exports in the background and records their progress. */
package com.velvavia.core.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.pojos.vo.ProcessDetailVo;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.util.exception.ApiException;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * addProcess records a process (core_log_process) and hands the rows to the consumer in batches of
 * {@link #BATCH} on a background thread, one process after another; getProcessDetail reads its progress.
 * The bean is its older name, com.velvavia.web.service.CoreLogService. The thread is named as the
 * framework's log pool thread ("pool-2-thread-1"), which handlers recognise.
 */
public class CoreLogService {
    public static final int BATCH = 500;
    private static final ExecutorService RUNNER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "pool-2-thread-1");
        thread.setDaemon(true);
        return thread;
    });

    @Resource
    JdbcTemplate jdbcTemplate;

    public <T> CoreLogProcess addProcess(String name, List<T> list, ProcessImportConsumer<T> consumer) {
        CoreLogProcess process = new CoreLogProcess();
        process.setId(IdUtil.getSnowflakeNextIdStr());
        process.setName(name);
        process.setTotal(list.size());
        process.setCurrent(0);
        process.setSuccess(0);
        process.setStatus(0);
        Date now = new Date();
        jdbcTemplate.update("INSERT INTO core_log_process (id, name, total, current, success, status, is_deleted, create_time, update_time)"
                + " VALUES (?, ?, ?, 0, 0, 0, 0, ?, ?)", process.getId(), name, list.size(), now, now);
        RUNNER.execute(() -> run(process.getId(), list, consumer));
        return process;
    }

    private <T> void run(String id, List<T> list, ProcessImportConsumer<T> consumer) {
        int current = 0;
        int success = 0;
        try {
            for (List<T> batch : CollUtil.split(list, BATCH)) {
                success += consumer.accept(batch);
                current += batch.size();
                jdbcTemplate.update("UPDATE core_log_process SET current = ?, success = ?, update_time = ? WHERE id = ?",
                        current, success, new Date(), id);
            }
            jdbcTemplate.update("UPDATE core_log_process SET status = 1, fail_file = ?, update_time = ? WHERE id = ?",
                    consumer.getFailFile(), new Date(), id);
        } catch (RuntimeException e) {
            LogFactory.get().error(e);
            jdbcTemplate.update("UPDATE core_log_process SET status = 2, msg = ?, update_time = ? WHERE id = ?",
                    String.valueOf(e.getMessage()), new Date(), id);
        }
    }

    public ProcessDetailVo getProcessDetail(String id) {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(
                "SELECT id, name, total, current, success, status, fail_file, msg FROM core_log_process WHERE id = ? AND is_deleted = 0", id);
        if (rows.isEmpty()) {
            throw new ApiException("进度信息不存在");
        }
        Map<String, Object> row = rows.get(0);
        ProcessDetailVo vo = new ProcessDetailVo();
        vo.setId((String) row.get("id"));
        vo.setName((String) row.get("name"));
        vo.setTotal(((Number) row.get("total")).intValue());
        vo.setCurrent(((Number) row.get("current")).intValue());
        vo.setSuccess(((Number) row.get("success")).intValue());
        vo.setStatus(((Number) row.get("status")).intValue());
        vo.setFailFile((String) row.get("fail_file"));
        vo.setMsg((String) row.get("msg"));
        vo.setPercent(vo.getTotal() == 0 ? 100 : vo.getCurrent() * 100 / vo.getTotal());
        return vo;
    }
}
