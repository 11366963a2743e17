/*
 * Serves read-only GET endpoints under /whyz that query the activity table and two whyz_ tables
 * through Hutool Db over the injected DataSource, returning rows wrapped in ApiResp. Most activity
 * endpoints select activities either by one fixed category value or by activity names containing
 * any of eight keywords. Each of these two groups has a newest-30 list, a list of activities that
 * have already started, and a summary endpoint. A summary endpoint combines one aggregate query
 * with two per-day grouped queries, then pads the per-day rows so every day of a fixed window
 * appears. A SQLException never reaches the caller: it becomes an OK response carrying an empty
 * list or a partly filled object.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Db;
import cn.hutool.db.Entity;
import cn.hutool.log.LogFactory;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.vo.NowTermTimeVo;
import com.velvavia.zhxg.pojos.vo.SjrdtopVo;
import com.velvavia.zhxg.pojos.vo.TimeAndNumVo;
import com.velvavia.zhxg.pojos.vo.TyhdkzqsVo;
import com.velvavia.zhxg.service.SyService;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds no state besides the DataSource and SyService, and each handler builds its own Db wrapper
 * per request.
 */
@RestController
@RequestMapping("/whyz")
@TokenIgnore
public class WhyzController {

    /**
     * The only source of connections; every handler wraps it with Db.use on each call rather than
     * keeping a shared Db instance.
     */
    @Resource
    DataSource dataSource;

    /**
     * Used only by the two summary endpoints, which fetch a NowTermTimeVo and then overwrite its
     * start and end.
     */
    @Autowired
    private SyService syService;

    /**
     * Returns the newest 30 activities of the fixed category by start_time descending; on
     * SQLException it returns an empty list without logging, unlike most handlers here.
     */
    @GetMapping("/sqwhhdyg")
    public ApiResp<List<Entity>> sqwhhdyg() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from activity where category='人文素养与国际视野（素质拓展）' order by start_time desc limit" +
                    " 30");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }

    /**
     * Returns every activity of the same category whose start_time is before the database's now(),
     * unordered and without a limit; a failure is logged at info level and yields an empty list.
     */
    @GetMapping("/sjwhkqk")
    public ApiResp<List<Entity>> sjwhkqk() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from activity where category='人文素养与国际视野（素质拓展）' and start_time<now()");
            return ApiResp.respOK(entities);
        } catch (SQLException ignored) {
            LogFactory.get().info(ignored.getMessage());
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }


    /**
     * Builds a TyhdkzqsVo for the category: the total activity count and participant sum in a
     * fixed window, plus two series holding one entry per calendar day of that window.
     */
    @GetMapping("/sjwhkqs")
    public ApiResp<TyhdkzqsVo> sjwhkqs() {
        Db use = Db.use(dataSource);
        NowTermTimeVo nowTermTimeVo = syService.selNowTerm();
        // The term returned by syService is replaced by fixed bounds, so the aggregate ignores the
        // current term. The same bounds are parsed again below for the per-day series, so both
        // places must change together.
        nowTermTimeVo.setStartTime("2026-05-10 00:00:00");
        nowTermTimeVo.setEndTime("2026-05-19 23:59:59");
        // Created before the try so the catch can return it: if the aggregate fails it is an empty
        // object, and if a later query fails it is the aggregate result without day lists.
        TyhdkzqsVo tyhdkzqsVo = new TyhdkzqsVo();
        try {
            List<TyhdkzqsVo> query = use.query(StrUtil.format("SELECT\n" +
                    "\tifnull( count( id ), 0 ) AS activity_num,\n" +
                    "\tifnull( sum( participants_number ), 0 ) AS user_num \n" +
                    "FROM\n" +
                    "\tactivity \n" +
                    "WHERE\n" +
                    "\tcategory = '人文素养与国际视野（素质拓展）' \n" +
                    "and start_time>'{}' and start_time<'{}'", nowTermTimeVo.getStartTime(), nowTermTimeVo.getEndTime()), TyhdkzqsVo.class);
            // An aggregate query with no GROUP BY yields exactly one row, so index 0 exists even
            // when nothing matches, and ifnull turns the null sum into 0.
            tyhdkzqsVo = query.get(0);
            List<TimeAndNumVo> list = new LinkedList<>();
            DateTime startTime = DateUtil.parseDateTime("2026-05-10 00:00:00");
            DateTime endTime = DateUtil.parseDateTime("2026-05-19 23:59:59");
            // num
            List<TimeAndNumVo> list1 = new LinkedList<>();
            // Grouping by the formatted date gives at most one row per day, and only days that
            // have at least one activity appear; the loop below fills the gaps.
            List<TimeAndNumVo> timeAndNumVos1 = use.query(StrUtil.format("select date_format(start_time, '%Y-%m-%d') as time,IFNULL(sum(participants_number),0) as num from activity where " +
                    "\tcategory = '人文素养与国际视野（素质拓展）'  and start_time>'{}' and start_time<'{}' \t\n" +
                    "\tGROUP BY time", startTime, endTime), TimeAndNumVo.class);
            // count
            List<TimeAndNumVo> timeAndNumVos = use.query(StrUtil.format("select date_format(start_time, '%Y-%m-%d') as time,IFNULL(count(id),0) as num from activity where " +
                    "\tcategory = '人文素养与国际视野（素质拓展）'  and start_time>'{}' and start_time<'{}' \t\n" +
                    "\tGROUP BY time", startTime, endTime), TimeAndNumVo.class);

            // betweenDay with reset true compares calendar days only, so bounds nine days apart
            // give 9, and adding 1 includes both end days: l = 10 buckets, offsets 0 through 9.
            int l = Math.toIntExact(DateUtil.betweenDay(startTime, endTime, true)) + 1;
            for (int i = 0; i < l; i++) {
                DateTime dateTime1 = DateUtil.offsetDay(startTime, i);
                // Matches the yyyy-MM-dd string from formatDate against the '%Y-%m-%d' string from
                // the query; a day with no row gets the string "0", so every day carries a value.
                TimeAndNumVo one = CollUtil.findOne(timeAndNumVos, timeVo -> timeVo.getTime().equals(DateUtil.formatDate(dateTime1)));
                TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                timeAndNumVo.setTime(DateUtil.formatDate(dateTime1));
                if (one != null) {
                    timeAndNumVo.setNum(one.getNum());
                } else {
                    timeAndNumVo.setNum("0");
                }
                list.add(timeAndNumVo);
                // The same lookup against the participant-sum rows fills list1 in step with list,
                // so index i in both lists refers to the same day.
                TimeAndNumVo one1 = CollUtil.findOne(timeAndNumVos1, timeVo -> timeVo.getTime().equals(DateUtil.formatDate(dateTime1)));
                TimeAndNumVo timeAndNumVo1 = new TimeAndNumVo();
                timeAndNumVo1.setTime(DateUtil.formatDate(dateTime1));
                if (one1 != null) {
                    timeAndNumVo1.setNum(one1.getNum());
                } else {
                    timeAndNumVo1.setNum("0");
                }
                list1.add(timeAndNumVo1);
            }
            // list, built from the count query, becomes timeAndNumVos; list1, built from the sum
            // query, becomes timeAndNumVos1.
            tyhdkzqsVo.setTimeAndNumVos(list);
            tyhdkzqsVo.setTimeAndNumVos1(list1);
            return ApiResp.respOK(tyhdkzqsVo);
        } catch (SQLException ignored) {
            LogFactory.get().info(ignored.getMessage());
            return ApiResp.respOK(tyhdkzqsVo);
        }
    }

    /**
     * Returns the newest 30 activities whose name contains any of the eight keywords, matched with
     * LIKE anywhere in the name.
     */
    @GetMapping("/tyhdyg")
    public ApiResp<List<Entity>> tyhdyg() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from activity where (" +
                    "\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' )  order by start_time desc limit 30");
            return ApiResp.respOK(entities);
        } catch (SQLException ignored) {
            LogFactory.get().info(ignored.getMessage());
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }

    /**
     * The parentheses make start_time<now() apply to the whole OR chain of eight LIKE terms
     * instead of only the last one; results are unordered and unlimited.
     */
    @GetMapping("/tyhdkzqk")
    public ApiResp<List<Entity>> tyhdkzqk() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from activity where (" +
                    "\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' )  and start_time<now()");
            return ApiResp.respOK(entities);
        } catch (SQLException ignored) {
            LogFactory.get().info(ignored.getMessage());
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }


    /**
     * Same flow as sjwhkqs, but for keyword-matched activities and a different fixed window; here
     * the per-day queries get bounds formatted explicitly with formatDateTime.
     */
    @GetMapping("/tyhdkzqs")
    public ApiResp<TyhdkzqsVo> tyhdkzqs() {
        Db use = Db.use(dataSource);
        NowTermTimeVo nowTermTimeVo = syService.selNowTerm();
        // Overwrites the service's term with fixed bounds, which are repeated when startTime and
        // endTime are parsed below.
        nowTermTimeVo.setStartTime("2025-10-25 00:00:00");
        nowTermTimeVo.setEndTime("2025-11-04 00:00:00");
        TyhdkzqsVo tyhdkzqsVo = new TyhdkzqsVo();
        try {
            List<TyhdkzqsVo> query = use.query(StrUtil.format("SELECT\n" +
                    "\tifnull( count( id ), 0 ) AS activity_num,\n" +
                    "\tifnull( sum( participants_number ), 0 ) AS user_num \n" +
                    "FROM\n" +
                    "\tactivity \n" +
                    "WHERE\n" +
                    "(" +
                    "\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' ) and start_time>'{}' and start_time<'{}'", nowTermTimeVo.getStartTime(), nowTermTimeVo.getEndTime()), TyhdkzqsVo.class);
            // The aggregate again yields one row, so index 0 exists even when no activity matches.
            tyhdkzqsVo = query.get(0);
            List<TimeAndNumVo> list = new LinkedList<>();
            DateTime startTime = DateUtil.parseDateTime("2025-10-25 00:00:00");
            // These bounds cross a month end: betweenDay gives 10, so the loop makes 11 buckets,
            // and offsetDay rolls into the next month as i grows.
            DateTime endTime = DateUtil.parseDateTime("2025-11-04 00:00:00");
            // num
            List<TimeAndNumVo> list1 = new LinkedList<>();
            List<TimeAndNumVo> timeAndNumVos1 = use.query(StrUtil.format("select date_format(start_time, '%Y-%m-%d') as time,IFNULL(sum(participants_number),0) as num from activity where " +
                    "(" +
                    "\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' )  " +
                    "and start_time>'{}' and start_time<'{}' \t\n" +
                    "\tGROUP BY time", DateUtil.formatDateTime(startTime), DateUtil.formatDateTime(endTime)), TimeAndNumVo.class);
            // count
            List<TimeAndNumVo> timeAndNumVos = use.query(StrUtil.format("select date_format(start_time, '%Y-%m-%d') as time,IFNULL(count(id),0) as num from activity where " +
                    "(" +
                    "\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' )  " +
                    "and start_time>'{}' and start_time<'{}' \t\n" +
                    "\tGROUP BY time", DateUtil.formatDateTime(startTime), DateUtil.formatDateTime(endTime)), TimeAndNumVo.class);

            int l = Math.toIntExact(DateUtil.betweenDay(startTime, endTime, true)) + 1;
            for (int i = 0; i < l; i++) {
                DateTime dateTime1 = DateUtil.offsetDay(startTime, i);
                TimeAndNumVo one = CollUtil.findOne(timeAndNumVos, timeVo -> timeVo.getTime().equals(DateUtil.formatDate(dateTime1)));
                TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                timeAndNumVo.setTime(DateUtil.formatDate(dateTime1));
                if (one != null) {
                    timeAndNumVo.setNum(one.getNum());
                } else {
                    timeAndNumVo.setNum("0");
                }
                list.add(timeAndNumVo);
                TimeAndNumVo one1 = CollUtil.findOne(timeAndNumVos1, timeVo -> timeVo.getTime().equals(DateUtil.formatDate(dateTime1)));
                TimeAndNumVo timeAndNumVo1 = new TimeAndNumVo();
                timeAndNumVo1.setTime(DateUtil.formatDate(dateTime1));
                if (one1 != null) {
                    timeAndNumVo1.setNum(one1.getNum());
                } else {
                    timeAndNumVo1.setNum("0");
                }
                list1.add(timeAndNumVo1);
            }
            // As in sjwhkqs, the count series goes to timeAndNumVos and the participant-sum series
            // goes to timeAndNumVos1.
            tyhdkzqsVo.setTimeAndNumVos(list);
            tyhdkzqsVo.setTimeAndNumVos1(list1);
            return ApiResp.respOK(tyhdkzqsVo);
        } catch (SQLException ignored) {
            LogFactory.get().info(ignored.getMessage());
            // Returns whatever was filled before the failure, which may be only the fresh empty
            // object.
            return ApiResp.respOK(tyhdkzqsVo);
        }
    }


    /**
     * Returns the whole whyz_mzhddt table unfiltered; a failure yields an empty list without
     * logging.
     */
    @GetMapping("/mzhddt")
    public ApiResp<List<Entity>> mzhddt() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from whyz_mzhddt");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }

    /**
     * Lists activities whose organization equals a society name and that started in the last seven
     * days. The left join combined with the s.id checks keeps only matched rows, so it behaves
     * like an inner join.
     */
    @GetMapping("/mzsthdyl")
    public ApiResp<List<Entity>> zsjsjyj() {
        Db use = Db.use(dataSource);
        try {
            // The lower bound is the application clock minus 7 days, formatted as yyyy-MM-dd
            // HH:mm:ss, while the upper bound is the database's now().
            List<Entity> entities = use.query(StrUtil.format("select a.* from activity a left join societies s on a.organization=s.`name`\n" +
                    " where s.id is not null and s.id!='' and start_time<now() and start_time>'{}'",
                    DateUtil.formatDateTime(DateUtil.offsetDay(DateUtil.date(), -7))));
            // When that week has no rows, falls back to the 30 most recent society activities of
            // any date, so the result is empty only when no society activity exists or a query
            // fails.
            if (entities.isEmpty()) {
                entities = use.query("select a.* from activity a left join societies s on a.organization=s.`name`\n" +
                        " where s.id is not null and s.id!='' order by start_time desc limit 30");
            }
            return ApiResp.respOK(entities);
        } catch (SQLException ignored) {
            LogFactory.get().info(ignored.getMessage());
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }


    /**
     * Ranks societies by total participants across all their activities and returns the top 10 as
     * SjrdtopVo rows of name, activity_num and user_num.
     */
    @GetMapping("/sjrdtop10")
    public ApiResp<List<SjrdtopVo>> sjrdtop10() {
        Db use = Db.use(dataSource);
        try {
            // Activities whose organization matches no society are dropped by the s.id conditions
            // before grouping; IFNULL on the sum gives 0 when every participants_number is null.
            List<SjrdtopVo> entities = use.query("SELECT\n" +
                    "\ts.name,IFNULL(count(a.id),0) as activity_num,IFNULL(sum(a.participants_number),0) as user_num\n" +
                    "FROM\n" +
                    "\tactivity a\n" +
                    "\tLEFT JOIN societies s ON a.organization = s.`name` \n" +
                    "WHERE\n" +
                    "\ts.id IS NOT NULL \n" +
                    "\tAND s.id != '' \n" +
                    "\n" +
                    "GROUP BY\n" +
                    "\ts.id\n" +
                    "\torder by IFNULL(sum(a.participants_number),0) DESC\n"+
                    "\tLIMIT 10\n" +
                    "\t\n" +
                    "\t",SjrdtopVo.class);
            return ApiResp.respOK(entities);
        } catch (SQLException ignored) {
            LogFactory.get().info(ignored.getMessage());
            return ApiResp.respOK(CollUtil.newArrayList(new SjrdtopVo[0]));
        }
    }

    /**
     * Returns the whole whyz_hdkjyyqk table unfiltered, or an empty list on failure.
     */
    @GetMapping("/hdkjyyqk")
    public ApiResp<List<Entity>> hdkjyyqk() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from whyz_hdkjyyqk");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }
}
