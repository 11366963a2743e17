/*
 * Serves read-only GET endpoints under /fzyz, and each one wraps its result in ApiResp.respOK.
 * Some endpoints hand off to the two mappers, and one of these first fetches the current term's
 * time range from SyService. The others run fixed SQL through a Hutool Db built on the injected
 * DataSource and return the rows as raw Entity maps. Two endpoints build date windows from fixed
 * anchor dates, and one fills gaps in its daily series. No endpoint takes request parameters.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.db.Db;
import cn.hutool.db.Entity;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.mapper.JyCampusJobMapper;
import com.velvavia.zhxg.mapper.SySqlxUserMapper;
import com.velvavia.zhxg.pojos.vo.BzyyqyListVo;
import com.velvavia.zhxg.pojos.vo.JycsdtsjqListVo;
import com.velvavia.zhxg.pojos.vo.NameAndNumVo;
import com.velvavia.zhxg.pojos.vo.NowTermTimeVo;
import com.velvavia.zhxg.pojos.vo.TimeAndNumVo;
import com.velvavia.zhxg.pojos.vo.XjrdListVo;
import com.velvavia.zhxg.pojos.vo.XrkxlyrzsVo;
import com.velvavia.zhxg.service.SyService;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/fzyz")
@TokenIgnore
public class FzyzController {

    /**
     * Backs the raw-SQL endpoints; each request wraps it in a new Db instead of reusing one.
     */
    @Resource
    DataSource dataSource;

    @Resource
    SySqlxUserMapper sySqlxUserMapper;

    @Resource
    SyService syService;

    @Resource
    JyCampusJobMapper jyCampusJobMapper;

    @GetMapping("/bzyyqy")
    public ApiResp<List<BzyyqyListVo>> bzyyqy() {
        // The window starts at the beginning of the week containing a fixed anchor date and ends
        // at the end of the current week, so it grows as time passes.
        DateTime date = DateUtil.parseDateTime("2026-04-01 00:00:00");
        DateTime startTime = DateUtil.beginOfWeek(date);
        DateTime endTime = DateUtil.endOfWeek(DateUtil.date());
        return ApiResp.respOK(jyCampusJobMapper.bzyyqyList(startTime, endTime));
    }

    @GetMapping("/xjrd")
    public ApiResp<List<XjrdListVo>> xjrd() {
        return ApiResp.respOK(jyCampusJobMapper.xjrdList());
    }

    @GetMapping("/xlhdyg")
    public ApiResp<List<Entity>> xlhdyg() {
        // A SQLException is swallowed and answered with an empty list in a success response, so a
        // query failure reaches the client as an empty result; the later raw-SQL endpoints do the
        // same.
        final Db use = Db.use(dataSource);
        try {
            final List<Entity> entities = use.query("select * from activity where activity_name like '%心理%'");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    @GetMapping("/jycsdtsjq")
    public ApiResp<List<JycsdtsjqListVo>> jycsdtsjq() {
        final DateTime date = DateUtil.parseDateTime("2026-04-22 00:00:00");
        List<JycsdtsjqListVo> list = new LinkedList<>();
        // The mapper gets the whole range from 15 days before the anchor up to the anchor.
        final List<JycsdtsjqListVo> jycsdtsjq = jyCampusJobMapper.jycsdtsjq(DateUtil.offsetDay(date, -15), date);
        final DateTime dateTime = DateUtil.offsetDay(date, -15);
        // betweenDay gives 15, so l is 16 and the loop runs i = 1 to 15, producing the days after
        // the range start through the anchor; the start day itself gets no entry.
        final long l = DateUtil.betweenDay(dateTime, date, true) + 1;
        // one entry per day; days without data get "0"
        for (int i = 1; i < l; i++) {
            final DateTime dateTime1 = DateUtil.offsetDay(dateTime, i);
            // Matching compares strings in yyyy-MM-dd form, so the mapper's sj must use that
            // format; if a day appears twice, findOne keeps the first match.
            JycsdtsjqListVo one = CollUtil.findOne(jycsdtsjq, item -> item.getSj().equals(DateUtil.formatDate(dateTime1)));
            JycsdtsjqListVo jycsdtsjqListVo = new JycsdtsjqListVo();
            jycsdtsjqListVo.setSj(DateUtil.formatDate(dateTime1));
            if (one != null) {
                jycsdtsjqListVo.setRjzsl(one.getRjzsl());
            } else {
                jycsdtsjqListVo.setRjzsl("0");
            }
            list.add(jycsdtsjqListVo);
        }
        return ApiResp.respOK(list);
    }

    @GetMapping("/xrkxlyrzs")
    public ApiResp<XrkxlyrzsVo> xrkxlyrzs() {
        // The current term's start and end become the bounds of the user query.
        final NowTermTimeVo nowTermTimeVo = syService.selNowTerm();
        return ApiResp.respOK(sySqlxUserMapper.selXrkxlyrzs(nowTermTimeVo.getStartTime(), nowTermTimeVo.getEndTime()));
    }

    @GetMapping("/xyyyqk")
    public ApiResp<List<NameAndNumVo>> xyyyqk() {
        return ApiResp.respOK(sySqlxUserMapper.selXyyyqk());
    }

    @GetMapping("/xqyyqk")
    public ApiResp<List<NameAndNumVo>> xqyyqk() {
        return ApiResp.respOK(sySqlxUserMapper.selXqyyqk());
    }

    @GetMapping("/yfyyqk")
    public ApiResp<List<TimeAndNumVo>> yfyyqk() {
        // Only the current year, formatted as a four-digit string, is passed to the mapper.
        return ApiResp.respOK(sySqlxUserMapper.selYfyyqk(DateUtil.format(DateUtil.date(), "yyyy")));
    }

    @GetMapping("/zzqs")
    public ApiResp<List<Entity>> zzqs() {
        final Db use = Db.use(dataSource);
        try {
            // Sorting by year_time gives the client rows in a stable order.
            final List<Entity> entities = use.query("select * from fzyz_zzqs order by year_time");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    @GetMapping("/zzlhd")
    public ApiResp<List<Entity>> zzlhd() {
        final Db use = Db.use(dataSource);
        try {
            // No ORDER BY here, so the rows come back in whatever order the database returns them.
            final List<Entity> entities = use.query("select * from fzyz_zkqk");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    @GetMapping("/sxqk")
    public ApiResp<List<Entity>> sxqk() {
        final Db use = Db.use(dataSource);
        try {
            final List<Entity> entities = use.query("select * from fzyz_sxqk");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    @GetMapping("/zgsspj")
    public ApiResp<List<Entity>> zgsspj() {
        final Db use = Db.use(dataSource);
        try {
            // Same unordered select-all and empty-on-failure handling as the endpoints above.
            final List<Entity> entities = use.query("select * from fzyz_zgsspj");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }
}
