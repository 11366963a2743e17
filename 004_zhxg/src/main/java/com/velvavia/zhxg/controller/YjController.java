/*
 * Serves read-only query results over GET endpoints under /yj. Most list endpoints read every row
 * of a fixed yj_ table through a Hutool Db built on the injected DataSource, and return the rows
 * as Entity maps. The count and trend endpoints pass a campus name and a time window to mapper
 * queries reached through SyService. Each window is one of three kinds: the current term from the
 * service, the eight calendar days up to the end of today, or the whole previous calendar week.
 * When a Db-based endpoint hits a SQLException, it still sends a success response, carrying an
 * empty list or zero totals.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Db;
import cn.hutool.db.Entity;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.mapper.SyTopUserNumMapper;
import com.velvavia.zhxg.pojos.vo.BxqyjCountVo;
import com.velvavia.zhxg.pojos.vo.JryjCountVo;
import com.velvavia.zhxg.pojos.vo.JryjczqkCountVo;
import com.velvavia.zhxg.pojos.vo.NowTermTimeVo;
import com.velvavia.zhxg.pojos.vo.YjBxqxqyjqs;
import com.velvavia.zhxg.service.SyService;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/yj")
@TokenIgnore
public class YjController {
    /**
     * Connection source for every Hutool Db call; each of those endpoints wraps it in a new Db per
     * request with Db.use.
     */
    @Resource
    DataSource dataSource;

    /**
     * Provides selNowTerm for the current term bounds and, through getBaseMapper, the mapper whose
     * custom queries produce the campus-filtered counts and trends.
     */
    @Resource
    SyService syService;


    /**
     * Returns every row of yj_aqyj unfiltered; on SQLException the caller still gets a success
     * response, only with an empty list.
     */
    @GetMapping("/aqyj")
    public ApiResp<List<Entity>> aqyj() {
        Db db = Db.use(dataSource);
        try {
            List<Entity> result = db.query("select * from yj_aqyj");
            return ApiResp.respOK(result);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }


    /**
     * Takes the current term's start and end times from selNowTerm as the window for the
     * per-campus trend list; xqName is passed through unchanged, so any handling of a null or
     * empty name is up to the mapper query.
     */
    @GetMapping("/bxqxqyjqs")
    public ApiResp<List<YjBxqxqyjqs>> bxqxqyjqs(String xqName) {
        NowTermTimeVo nowTermTimeVo = syService.selNowTerm();
        return ApiResp.respOK(syService.getBaseMapper().bxqxqyjqsList(xqName, nowTermTimeVo.getStartTime(), nowTermTimeVo.getEndTime()));
    }

    /**
     * Unlike the trend endpoints, this count passes no time window, only the campus name, so any
     * date limit must come from the mapper's bxqyj query.
     */
    @GetMapping("/bxqyj")
    public ApiResp<BxqyjCountVo> bxqyj(String xqName) {
        return ApiResp.respOK(syService.getBaseMapper().bxqyj(xqName));
    }

    /**
     * Example: called on a Wednesday afternoon, offsetWeek gives the previous Wednesday at the
     * same time, beginOfDay moves it to 00:00:00, and endOfDay gives today 23:59:59, so eight
     * calendar days are covered.
     */
    @GetMapping("/szyjqs")
    public ApiResp<List<YjBxqxqyjqs>> szyjqs(String xqName) {
        DateTime now = DateUtil.date();
        DateTime weekOfMinus = DateUtil.offsetWeek(now, -1);
        DateTime firstDay = DateUtil.beginOfDay(weekOfMinus);
        DateTime lastDay = DateUtil.endOfDay(now);
        // The query runs from the start of the day one week ago to the end of the current day.
        return ApiResp.respOK(syService.getBaseMapper().szqyjqsList(xqName, DateUtil.formatDateTime(firstDay), DateUtil.formatDateTime(lastDay)));
    }

    /**
     * Uses the same eight-day window as szyjqs, so this count and that trend describe the same
     * period; change both together if the window changes.
     */
    @GetMapping("/szyj")
    public ApiResp<BxqyjCountVo> szyj(String xqName) {
        DateTime now = DateUtil.date();
        DateTime weekOfMinus = DateUtil.offsetWeek(now, -1);
        DateTime firstDay = DateUtil.beginOfDay(weekOfMinus);
        DateTime lastDay = DateUtil.endOfDay(now);
        // The count is taken from the start of the day one week ago to the end of the current day.
        return ApiResp.respOK(syService.getBaseMapper().szyj(xqName, DateUtil.formatDateTime(firstDay), DateUtil.formatDateTime(lastDay)));
    }

    /**
     * Same pattern as aqyj for table yj_bzfdyxqdxthphb: all rows, or an empty list on
     * SQLException.
     */
    @GetMapping("/bzfdyxqdxthphb")
    public ApiResp<List<Entity>> bzfdyxqdxthphb() {
        Db db = Db.use(dataSource);
        try {
            List<Entity> result = db.query("select * from yj_bzfdyxqdxthphb");
            return ApiResp.respOK(result);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }

    /**
     * Same pattern as aqyj for table yj_bzgxyqswgwjsl: all rows, or an empty list on SQLException.
     */
    @GetMapping("/bzgxyqswgwjsl")
    public ApiResp<List<Entity>> bzgxyqswgwjsl() {
        Db db = Db.use(dataSource);
        try {
            List<Entity> result = db.query("select * from yj_bzgxyqswgwjsl");
            return ApiResp.respOK(result);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }


    /**
     * Same pattern as aqyj for table yj_gyyj: all rows, or an empty list on SQLException.
     */
    @GetMapping("/gyyj")
    public ApiResp<List<Entity>> gyyj() {
        Db db = Db.use(dataSource);
        try {
            List<Entity> result = db.query("select * from yj_gyyj");
            return ApiResp.respOK(result);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }

    /**
     * The window is the whole calendar week before the current one: offsetWeek steps back seven
     * days, then beginOfWeek and endOfWeek widen that date to its Monday 00:00:00 and its Sunday
     * end, as Hutool's default week starts on Monday. Both bounds are exclusive because of the >
     * and < comparisons.
     */
    @GetMapping("/jrxqyjqs")
    // 今日校区应急趋势
    public ApiResp<List<Entity>> jrxqyjqs(String xqName) {
        Db db = Db.use(dataSource);
        try {
            DateTime now = DateUtil.date();
            DateTime weekOfMinus = DateUtil.offsetWeek(now, -1);
            DateTime firstDay = DateUtil.beginOfWeek(weekOfMinus);
            DateTime lastDay = DateUtil.endOfWeek(weekOfMinus);
            // The format call fills only the two time placeholders; when xqName is empty no campus
            // filter is applied and no parameter is bound; only the branch below binds the campus name.
            String sql = StrUtil.format("select * from yj_jrxqyjqs where create_time > '{}' and create_time < '{}'", firstDay, lastDay);
            // An empty parameter array lets the same db.query call serve both the filtered and the
            // unfiltered SQL.
            Object[] params = new Object[0];
            if (StrUtil.isNotEmpty(xqName)) {
                // 校区名作为参数绑定
                sql = StrUtil.format("select * from yj_jrxqyjqs where create_time > '{}' and create_time < '{}' and xq_name=?", firstDay, lastDay);
                params = new Object[]{xqName};
            }
            List<Entity> result = db.query(sql, params);
            return ApiResp.respOK(result);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }

    /**
     * Counts over the same previous-calendar-week window as jrxqyjqs and yjqs, unlike szyj, which
     * uses the eight days up to today.
     */
    @GetMapping("/jryj")
    public ApiResp<JryjCountVo> jryj(String xqName) {
        DateTime now = DateUtil.date();
        DateTime weekOfMinus = DateUtil.offsetWeek(now, -1);
        DateTime firstDay = DateUtil.beginOfWeek(weekOfMinus);
        DateTime lastDay = DateUtil.endOfWeek(weekOfMinus);
        // Both bounds are formatted as "yyyy-MM-dd HH:mm:ss" strings before reaching the mapper.
        JryjCountVo jryjCountVo = syService.getBaseMapper().jryj(xqName, DateUtil.formatDateTime(firstDay), DateUtil.formatDateTime(lastDay));
        return ApiResp.respOK(jryjCountVo);
    }

    /**
     * Reads the same yj_jryjczqk table that jryjczqk sums, returning the rows as they are instead
     * of totals.
     */
    @GetMapping("/jryjczqkqs")
    public ApiResp<List<Entity>> jryjczqkqs() {
        Db db = Db.use(dataSource);
        try {
            List<Entity> result = db.query("select * from yj_jryjczqk");
            return ApiResp.respOK(result);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }


    /**
     * Sums finishNum and waitNum over every row of yj_jryjczqk into one object. Example: rows
     * (finish 3, wait 1) and (finish 2, wait 4) give finish 5, wait 5. With no rows, or when the
     * query throws, both totals stay at the zeros set first.
     */
    @GetMapping("/jryjczqk")
    // 今日应急处置情况
    public ApiResp<JryjczqkCountVo> jryjczqk() {
        Db db = Db.use(dataSource);
        JryjczqkCountVo resp = new JryjczqkCountVo();
        try {
            resp.setWaitNum(0);
            resp.setFinishNum(0);

            // Hutool maps each row onto JryjczqkCountVo, so the table's columns must match its
            // finishNum and waitNum properties for the sums to pick them up.
            List<JryjczqkCountVo> result = db.query("select * from yj_jryjczqk", JryjczqkCountVo.class);

            for (JryjczqkCountVo entity : result) {
                resp.setFinishNum(resp.getFinishNum() + entity.getFinishNum());
                resp.setWaitNum(resp.getWaitNum() + entity.getWaitNum());
            }

            return ApiResp.respOK(resp);
        } catch (SQLException e) {
            return ApiResp.respOK(resp);
        }
    }

    /**
     * Uses the previous-calendar-week window like jrxqyjqs, but compares day_time rather than
     * create_time.
     */
    @GetMapping("/yjqs")
    public ApiResp<List<Entity>> yjqs() {
        Db db = Db.use(dataSource);
        try {
            DateTime now = DateUtil.date();
            DateTime weekOfMinus = DateUtil.offsetWeek(now, -1);
            DateTime firstDay = DateUtil.beginOfWeek(weekOfMinus);
            DateTime lastDay = DateUtil.endOfWeek(weekOfMinus);

            // The filter uses the week bounds computed above, inclusive at both ends because of BETWEEN.
            String sql = StrUtil.format("select * from yj_yjqs where day_time between '{}' and '{}'",
                    DateUtil.formatDateTime(firstDay), DateUtil.formatDateTime(lastDay));
            List<Entity> result = db.query(sql);
            return ApiResp.respOK(result);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }


}
