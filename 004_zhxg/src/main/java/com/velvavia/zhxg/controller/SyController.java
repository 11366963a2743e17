/*
 * Serves dashboard endpoints under /sy, plus one sync trigger, that turn database rows into
 * ApiResp-wrapped view objects. Two data paths run side by side: SySqlxUserMapper handles the
 * floor, warning and activity-list queries, while each request wraps the injected DataSource in
 * Hutool Db to run raw SQL against summary and activity tables. The per-floor methods first load
 * the floor's users with selUserCommunicationList and then filter warnings by those users' numbers
 * within the current calendar month. The month-series methods build twelve yyyy-MM buckets from
 * the start of the current year and fill them by grouping rows on their date. No state is kept
 * between requests beyond the three injected collaborators.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Db;
import cn.hutool.db.Entity;
import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.mapper.SySqlxUserMapper;
import com.velvavia.zhxg.pojos.dao.Activity;
import com.velvavia.zhxg.pojos.dao.SySqlxUser;
import com.velvavia.zhxg.pojos.dao.SyTopUserNum;
import com.velvavia.zhxg.pojos.vo.FloorUserCountNumVo;
import com.velvavia.zhxg.pojos.vo.FloorWarnListVo;
import com.velvavia.zhxg.pojos.vo.FzyzHdVo;
import com.velvavia.zhxg.pojos.vo.JsrzkqVo;
import com.velvavia.zhxg.pojos.vo.NameAndNumVo;
import com.velvavia.zhxg.pojos.vo.TimeAndNumVo;
import com.velvavia.zhxg.pojos.vo.TypeTimeVo;
import com.velvavia.zhxg.pojos.vo.UserCommunicationListVo;
import com.velvavia.zhxg.pojos.vo.YzActivityCountVo;
import com.velvavia.zhxg.service.ActivityService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.IntSummaryStatistics;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every mapping is a GET under /sy, and every value that is returned goes through ApiResp.respOK,
 * including the empty-list fallbacks.
 */
@RestController
@RequestMapping("/sy")
public class SyController {

    /**
     * Pooled source for every Hutool Db query below; each endpoint calls Db.use on it per request
     * rather than holding a Db instance.
     */
    @Resource
    DataSource dataSource;

    /**
     * Mapper behind the floor, warning, activity-list and top-number queries.
     */
    @Resource
    SySqlxUserMapper sySqlxUserMapper;

    /**
     * Used only by syncActivity.
     */
    @Resource
    ActivityService activityService;

    /**
     * Bundles four activity lists from the mapper into one response; the calls are independent,
     * and a failure in any one of them fails the whole request.
     */
    @GetMapping("/yzActivityCount")
    public ApiResp<YzActivityCountVo> yzActivityCount() {
        YzActivityCountVo activityCountVo = new YzActivityCountVo();
        activityCountVo.setDyList(sySqlxUserMapper.selDyActivityList());
        activityCountVo.setWhList(sySqlxUserMapper.selWhActivityList());
        activityCountVo.setXxList(sySqlxUserMapper.selXxActivityList());
        activityCountVo.setFzList(sySqlxUserMapper.selFzActivityList());
        return ApiResp.respOK(activityCountVo);
    }

    @GetMapping("/syncActivity")
    public ApiResp<String> syncActivity() {
        // Any exception from the sync, checked or not, is rethrown wrapped in RuntimeException, so
        // the caller gets an error instead of the empty OK body returned on success.
        try {
            activityService.syncActivity();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ApiResp.respOK("");
    }

    /**
     * Returns a floor's head count, a single sex code and per-department counts, all derived from
     * one selUserCommunicationList call whose rows are the floor's users.
     */
    @GetMapping("/selFloorUserNum")
    public ApiResp<FloorUserCountNumVo> selFloorUserNum(String floorName) {
        FloorUserCountNumVo floorUserCountNumVo = new FloorUserCountNumVo();
        List<UserCommunicationListVo> userCommunicationListVos = sySqlxUserMapper.selUserCommunicationList(floorName);
        // Total is the row count sent as text; a floor with no rows yields "0".
        floorUserCountNumVo.setTotalNum(String.valueOf(userCommunicationListVos.size()));
        // Collecting sexes into a set reduces the floor to its distinct values, e.g. rows with
        // sexes 1, 1, 0 give {0, 1}.
        Set<Integer> values = userCommunicationListVos.stream().map(UserCommunicationListVo::getSex).collect(Collectors.toSet());
        // 0 or 1 when everyone on the floor has that sex, otherwise 2
        int i = values.size() == 1 ? (values.contains(0) ? 0 : (values.contains(1) ? 1 : 2)) : 2;
        // Worked cases: {1} gives 1, {0, 1} gives 2, and an empty floor gives an empty set, whose
        // size 0 also falls to 2.
        floorUserCountNumVo.setSex(String.valueOf(i));
        // groupingBy rejects a null key, so every row needs a department name; the map type and
        // its order are not guaranteed, so the department order in the response is unspecified.
        Map<String, Long> countByDepart = userCommunicationListVos.stream().collect(Collectors.groupingBy(UserCommunicationListVo::getDepartmentName, Collectors.counting()));
        List<NameAndNumVo> list = new ArrayList<>();
        // Each department becomes one name/count pair with the count as text, e.g. three users of
        // one department give num "3".
        countByDepart.forEach((key, value) -> {
            NameAndNumVo nameAndNumVo = new NameAndNumVo();
            nameAndNumVo.setName(key);
            nameAndNumVo.setNum(String.valueOf(value));
            list.add(nameAndNumVo);
        });
        floorUserCountNumVo.setCollegeUserNum(list);

        return ApiResp.respOK(floorUserCountNumVo);
    }

    /**
     * Builds a day-by-day warning count for one floor over the current month: one entry per
     * calendar day, keyed by the unpadded day number.
     */
    @GetMapping("/selFloorWarnUserNum")
    public ApiResp<List<TimeAndNumVo>> selFloorWarnUserNum(String floorName) {
        List<TimeAndNumVo> timeAndNumVos =new LinkedList<>();
        DateTime date = DateUtil.date();
        List<UserCommunicationListVo> userCommunicationListVos = sySqlxUserMapper.selUserCommunicationList(floorName);
        // User numbers of the floor become the IN list for the warning query.
        List<String> collect = userCommunicationListVos.stream().map(UserCommunicationListVo::getNo).collect(Collectors.toList());
        // With no users the method returns an empty list straight away, not a month of zeros, and
        // no warning query runs.
        if (CollUtil.isEmpty(collect)) {
            return ApiResp.respOK(timeAndNumVos);
        }
        QueryWrapper<SySqlxUser> queryWrapper =new QueryWrapper<>();
        // Both bounds come from the same captured now, so begin and end belong to one month even
        // when the request runs at month end.
        queryWrapper.between("day", DateUtil.beginOfMonth(date), DateUtil.endOfMonth(date));
        queryWrapper.in("no", collect);
        // Each returned element is counted once for the day text it equals below, so the mapper
        // has to yield days in the same unpadded form.
        List<String> strings = sySqlxUserMapper.selWarnTimeList(queryWrapper);
        DateTime dateTime = DateUtil.beginOfMonth(date);
        // Day count of the month: betweenDay with reset true compares start-of-day values, so a
        // 30-day month gives 29, and adding 1 gives 30 loop passes.
        long l = DateUtil.betweenDay(dateTime, DateUtil.endOfMonth(dateTime), true) + 1;
        for (int i = 0; i < l; i++) {
            DateTime dateTime1 = DateUtil.offsetDay(dateTime,i);
            // Zero-padded day text loses a single leading zero, e.g. "07" becomes "7" while "10"
            // and "20" stay as they are.
            String day = StrUtil.removePrefix(DateUtil.format(dateTime1, "dd"), "0");
            // Each day rescans the full warning list, so the work grows with days times warnings.
            List<String> collect1 = strings.stream().filter(s -> s.equals(day)).collect(Collectors.toList());
            TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
            timeAndNumVo.setTime(day);
            // Days with no matches still get an entry with "0", keeping one entry per day in
            // calendar order.
            if (CollUtil.isNotEmpty(collect1)) {
                timeAndNumVo.setNum(String.valueOf(collect1.size()));
            } else {
                timeAndNumVo.setNum("0");
            }
            timeAndNumVos.add(timeAndNumVo);
        }
        return ApiResp.respOK(timeAndNumVos);
    }

    /**
     * Counts how many distinct users of a floor have warnings in the current month, returned as
     * text.
     */
    @GetMapping("/selFloorWarnCount")
    public ApiResp<String> selFloorWarnCount(String floorName) {
        DateTime date = DateUtil.date();
        List<UserCommunicationListVo> userCommunicationListVos = sySqlxUserMapper.selUserCommunicationList(floorName);
        List<String> collect = userCommunicationListVos.stream().map(UserCommunicationListVo::getNo).collect(Collectors.toList());
        if (CollUtil.isEmpty(collect)) {
            // An empty floor answers "0" without querying.
            return ApiResp.respOK("0");
        }
        QueryWrapper<SySqlxUser> queryWrapper =new QueryWrapper<>();
        queryWrapper.between("day", DateUtil.beginOfMonth(date), DateUtil.endOfMonth(date));
        queryWrapper.in("no", collect);
        // Grouping by user number makes the mapper return one row per warned user, so the list
        // size is a user count, not a warning count; e.g. one user with three warnings counts
        // once.
        queryWrapper.groupBy("no");
        List<String> strings = sySqlxUserMapper.selFloorWarnCount(queryWrapper);
        String s = String.valueOf(strings.size());
        return ApiResp.respOK(StrUtil.isEmpty(s) ? "0" : s);
    }
    /**
     * Passes floorName and xqName straight to the mapper and returns its list unchanged; how null
     * arguments behave depends on the mapper query.
     */
    @GetMapping("/selFloorWarnList")
    public ApiResp<List<FloorWarnListVo>> selFloorWarnList(String floorName, String xqName) {
        return ApiResp.respOK(sySqlxUserMapper.selFloorWarnList(floorName, xqName));
    }

    /**
     * Returns every sy_sqlx_user row as generic Hutool entities; a SQLException is answered with
     * an OK response holding an empty list, so a failure looks the same as an empty table to
     * callers.
     */
    @GetMapping("/sqlxUserList")
    public ApiResp<List<Entity>> sqlxUserList(){
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from sy_sqlx_user");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    /**
     * Same pattern as sqlxUserList over sy_xyrsqk: all rows, empty list on SQL failure.
     */
    @GetMapping("/xyrsqk")
    public ApiResp<List<Entity>> xyrsqk(){
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from sy_xyrsqk");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    /**
     * All rows of sy_xypjfphb in whatever order the database returns, since no ORDER BY is given;
     * empty list on SQL failure.
     */
    @GetMapping("/xypjfphb")
    public ApiResp<List<Entity>> xypjfphb(){
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from sy_xypjfphb");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    /**
     * Lists sy_floor_fdyrzqk rows, either all of them ordered by id or only those whose floor_name
     * starts with floorName.
     */
    @GetMapping("/fdyrzqk")
    public ApiResp<List<Entity>> fdyrzqk(String floorName){
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities=null;
            // Null and empty floorName both take the unfiltered branch.
            if (StrUtil.isNotEmpty(floorName)){
                // The prefix goes in as a bind parameter with % appended, so "A" matches "A1" and
                // "A-2"; a % or _ inside floorName still acts as a LIKE wildcard.
                entities = use.query("select * from sy_floor_fdyrzqk where floor_name like ?", floorName + "%");
            }else {
                entities = use.query("select * from sy_floor_fdyrzqk order by id");

            }
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    /**
     * Combines the mapper's top numbers with two live counts: all rows of sy_sqlx_user as outNum
     * and user_all rows whose type contains 研究生 as yjsNum.
     */
    @GetMapping("/newTopUserNum")
    public ApiResp<SyTopUserNum> newTopUserNum(){
        Db use = Db.use(dataSource);
        // The mapper call runs outside the try, so its failures surface directly; a null result is
        // replaced by an empty object so the counts can still be set.
        SyTopUserNum syTopUserNum= sySqlxUserMapper.topUserNum();
        if (syTopUserNum == null){
            syTopUserNum=new SyTopUserNum();
        }
        try {
            // Whole rows are loaded only to take the list size; an empty result sets 0.
            List<SySqlxUser> sqlxUsers = use.query(StrUtil.format("select * from sy_sqlx_user"), SySqlxUser.class);
            if (CollUtil.isNotEmpty(sqlxUsers)){
                syTopUserNum.setOutNum(sqlxUsers.size());
            }else {
                syTopUserNum.setOutNum(0);
            }
            List<String> noList = use.query(StrUtil.format("select no from user_all where type like '%研究生%'"), String.class);
            if (CollUtil.isNotEmpty(noList)){
                syTopUserNum.setYjsNum(noList.size());
            }else {
                syTopUserNum.setYjsNum(0);
            }
        } catch (SQLException e) {
            // Unlike the table-listing endpoints, SQL failure here is rethrown as RuntimeException
            // rather than answered with an empty body.
            throw new RuntimeException(e);
        }
        return ApiResp.respOK(syTopUserNum);
    }

    /**
     * Same numbers as newTopUserNum but scoped by xqName, which is matched both against
     * sy_top_user_num.id and against the xq_name columns of the two count queries.
     */
    @GetMapping("/topUserNum")
    public ApiResp<List<SyTopUserNum>> topUserNum(String xqName){
        LogFactory.get().info("xqName: "+xqName);
        Db use = Db.use(dataSource);
        try {
            List<SyTopUserNum> entities= use.query("select * from sy_top_user_num where id=?", SyTopUserNum.class, xqName);
            // The two count queries depend only on xqName, not on the row, so every matched row
            // receives the same outNum and yjsNum, and both queries run again for each row.
            for (SyTopUserNum entity : entities) {
                List<SySqlxUser> sqlxUsers = use.query("select * from sy_sqlx_user where xq_name=?", SySqlxUser.class, xqName);
                if (CollUtil.isNotEmpty(sqlxUsers)){
                    entity.setOutNum(sqlxUsers.size());
                }else {
                    entity.setOutNum(0);
                }
                List<String> noList = use.query("select no from user_all where xq_name=? and type like '%研究生%'", String.class, xqName);
                if (CollUtil.isNotEmpty(noList)){
                    entity.setYjsNum(noList.size());
                }else {
                    entity.setYjsNum(0);
                }
            }
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            // SQL failure is logged by message only and answered with an empty OK list.
            LogFactory.get().info(e.getMessage());
            return ApiResp.respOK(CollUtil.<SyTopUserNum>newArrayList());
        }
    }

    /**
     * Builds four twelve-month series of activity counts for the current year, one TypeTimeVo per
     * category in this fixed order: 德育驿站, 发展驿站, 学习驿站, 文化驿站.
     */
    @GetMapping("/ydhdsl")
    public ApiResp<List<TypeTimeVo>> ydhdsl(){
        Db use = Db.use(dataSource);
        List<TypeTimeVo> typeTimeVoList =new LinkedList<>();
        try {
            DateTime date = DateUtil.date();
            // startTime is the first instant of the year; every query keeps rows strictly after
            // it, and every series has months at offsets 0 to 11 from it.
            DateTime startTime = DateUtil.beginOfYear(date);
            // This series filters on activity names containing 志愿 and on start_time below the
            // Java-side now, while the other series use the database now(); both bounds are
            // formatted into the SQL text as strings, not bound as parameters.
            List<Activity> entities = use.query(StrUtil.format("select * from activity where activity_name like '%志愿%' and start_time>'{}' and start_time<'{}'",startTime,date),Activity.class);
            TypeTimeVo typeTimeVo =new TypeTimeVo();
            typeTimeVo.setType("德育驿站");
            List<TimeAndNumVo> timeAndNumVoList =new LinkedList<>();
            if (CollUtil.isNotEmpty(entities)){
                // The yyyy-MM grouping key must match the key built for each bucket below, e.g. an
                // activity starting in the year's third month lands under offset 2.
                Map<String, List<Activity>> collect = entities.stream().collect(Collectors.groupingBy(activity -> DateUtil.format(activity.getStartTime(), "yyyy-MM")));
                // All twelve months are emitted, including months after now, where no row passes
                // the upper time filter, so they read "0".
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    List<Activity> activities = collect.get(format);
                    // A month with activities takes the number of rows, replacing the default "0".
                    if (CollUtil.isNotEmpty(activities)){
                        timeAndNumVo.setNum(String.valueOf(activities.size()));
                    }
                    timeAndNumVoList.add(timeAndNumVo);
                }
            }else {
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    timeAndNumVoList.add(timeAndNumVo);
                }
            }
            typeTimeVo.setTimeAndNumVos(timeAndNumVoList);
            typeTimeVoList.add(typeTimeVo);

            // 发展驿站 draws on two tables that share an sj column, both limited to times between
            // startTime and now().
            List<FzyzHdVo> fzyzList = use.query(StrUtil.format("select sj from fzyz_xlhdyg where now()>sj and sj>'{}'",startTime), FzyzHdVo.class);
            List<FzyzHdVo> zkqkList = use.query(StrUtil.format("select sj from fzyz_zkqk where now()>sj and sj>'{}'",startTime), FzyzHdVo.class);
            // The merged list keeps every row from both tables, so each month counts rows from the
            // two sources together.
            fzyzList.addAll(zkqkList);
            List<TimeAndNumVo> timeAndNumVoList1 =new LinkedList<>();
            TypeTimeVo typeTimeVo1 =new TypeTimeVo();
            typeTimeVo1.setType("发展驿站");
            if (CollUtil.isNotEmpty(fzyzList)){
                Map<String, List<FzyzHdVo>> collect = fzyzList.stream().collect(Collectors.groupingBy(activity -> DateUtil.format(activity.getSj(), "yyyy-MM")));
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    List<FzyzHdVo> activities = collect.get(format);
                    if (CollUtil.isNotEmpty(activities)){
                        timeAndNumVo.setNum(String.valueOf(activities.size()));
                    }
                    timeAndNumVoList1.add(timeAndNumVo);
                }
            }else {
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    timeAndNumVoList1.add(timeAndNumVo);
                }
            }
            typeTimeVo1.setTimeAndNumVos(timeAndNumVoList1);
            typeTimeVoList.add(typeTimeVo1);

            // 学习驿站 counts activities in exactly this category string that started after startTime
            // and before now.
            List<Activity> xxyzList = use.query(StrUtil.format("select * from activity where category='创新训练与创业实践（创新训练）' and start_time<now() and start_time>'{}'",startTime),Activity.class);
            TypeTimeVo typeTimeVo2 =new TypeTimeVo();
            typeTimeVo2.setType("学习驿站");
            List<TimeAndNumVo> timeAndNumVoList2 =new LinkedList<>();
            if (CollUtil.isNotEmpty(xxyzList)){
                Map<String, List<Activity>> collect = xxyzList.stream().collect(Collectors.groupingBy(activity -> DateUtil.format(activity.getStartTime(), "yyyy-MM")));
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    List<Activity> activities = collect.get(format);
                    if (CollUtil.isNotEmpty(activities)){
                        timeAndNumVo.setNum(String.valueOf(activities.size()));
                    }
                    timeAndNumVoList2.add(timeAndNumVo);
                }
            }else {
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    timeAndNumVoList2.add(timeAndNumVo);
                }
            }
            typeTimeVo2.setTimeAndNumVos(timeAndNumVoList2);
            typeTimeVoList.add(typeTimeVo2);

            List<Activity> whyzList = use.query(StrUtil.format("select * from activity where category='人文素养与国际视野（素质拓展）' and start_time<now() and start_time>'{}'",startTime),Activity.class);
            // Sports rows are selected by keyword in activity_name; the embedded tabs and newlines
            // are only whitespace to SQL.
            List<Activity> sportsList = use.query(StrUtil.format("select * from activity where (\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' ) " +
                    " and start_time<now() " +
                    " and start_time>'{}'",startTime),Activity.class);
            // 文化驿站 merges the category rows with the sports rows without removing duplicates, so
            // an activity returned by both queries is counted twice.
            whyzList.addAll(sportsList);
            TypeTimeVo typeTimeVo3 =new TypeTimeVo();
            typeTimeVo3.setType("文化驿站");
            List<TimeAndNumVo> timeAndNumVoList3 =new LinkedList<>();
            if (CollUtil.isNotEmpty(whyzList)){
                Map<String, List<Activity>> collect = whyzList.stream().collect(Collectors.groupingBy(activity -> DateUtil.format(activity.getStartTime(), "yyyy-MM")));
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    List<Activity> activities = collect.get(format);
                    if (CollUtil.isNotEmpty(activities)){
                        timeAndNumVo.setNum(String.valueOf(activities.size()));
                    }
                    timeAndNumVoList3.add(timeAndNumVo);
                }
            }else {
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    timeAndNumVoList3.add(timeAndNumVo);
                }
            }
            typeTimeVo3.setTimeAndNumVos(timeAndNumVoList3);
            typeTimeVoList.add(typeTimeVo3);
        } catch (SQLException e) {
            // Any SQL failure aborts the whole response as a RuntimeException; no partial series
            // is returned.
            throw new RuntimeException(e);
        }
        return ApiResp.respOK(typeTimeVoList);
    }
    /**
     * Same four series and bucket layout as ydhdsl, but 德育驿站, 学习驿站 and 文化驿站 sum participants
     * instead of counting activities.
     */
    @GetMapping("/ydrzrs")
    public ApiResp<List<TypeTimeVo>> ydrzrs(){
        Db use = Db.use(dataSource);
        List<TypeTimeVo> typeTimeVoList =new LinkedList<>();
        try {
            DateTime date = DateUtil.date();
            DateTime startTime = DateUtil.beginOfYear(date);
            List<Activity> entities = use.query(StrUtil.format("select * from activity where activity_name like '%志愿%' and start_time>'{}' and start_time<'{}'",startTime,date),Activity.class);
            TypeTimeVo typeTimeVo =new TypeTimeVo();
            typeTimeVo.setType("德育驿站");
            List<TimeAndNumVo> timeAndNumVoList =new LinkedList<>();
            if (CollUtil.isNotEmpty(entities)){
                Map<String, List<Activity>> collect = entities.stream().collect(Collectors.groupingBy(activity -> DateUtil.format(activity.getStartTime(), "yyyy-MM")));
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    List<Activity> activities = collect.get(format);
                    if (CollUtil.isNotEmpty(activities)){
                        // A month's value is the sum of participantsNumber over its activities,
                        // e.g. activities with 12 and 30 participants give "42";
                        // IntSummaryStatistics keeps the sum in a long.
                        IntSummaryStatistics stats = activities.stream().collect(Collectors.summarizingInt(Activity::getParticipantsNumber));
                        timeAndNumVo.setNum(String.valueOf(stats.getSum()));
                    }
                    timeAndNumVoList.add(timeAndNumVo);
                }
            }else {
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    timeAndNumVoList.add(timeAndNumVo);
                }
            }
            typeTimeVo.setTimeAndNumVos(timeAndNumVoList);
            typeTimeVoList.add(typeTimeVo);

            // Here 发展驿站 counts rows of the _record tables rather than summing a participant field,
            // so each record row adds one.
            List<FzyzHdVo> fzyzList = use.query(StrUtil.format("select sj from fzyz_xlhdyg_record where now()>sj and sj>'{}'",startTime), FzyzHdVo.class);
            List<FzyzHdVo> zkqkList = use.query(StrUtil.format("select sj from fzyz_zkqk_record where now()>sj and sj>'{}'",startTime), FzyzHdVo.class);
            fzyzList.addAll(zkqkList);
            List<TimeAndNumVo> timeAndNumVoList1 =new LinkedList<>();
            TypeTimeVo typeTimeVo1 =new TypeTimeVo();
            typeTimeVo1.setType("发展驿站");
            if (CollUtil.isNotEmpty(fzyzList)){
                Map<String, List<FzyzHdVo>> collect = fzyzList.stream().collect(Collectors.groupingBy(activity -> DateUtil.format(activity.getSj(), "yyyy-MM")));
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    List<FzyzHdVo> activities = collect.get(format);
                    if (CollUtil.isNotEmpty(activities)){
                        timeAndNumVo.setNum(String.valueOf(activities.size()));
                    }
                    timeAndNumVoList1.add(timeAndNumVo);
                }
            }else {
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    timeAndNumVoList1.add(timeAndNumVo);
                }
            }
            typeTimeVo1.setTimeAndNumVos(timeAndNumVoList1);
            typeTimeVoList.add(typeTimeVo1);

            List<Activity> xxyzList = use.query(StrUtil.format("select * from activity where category='创新训练与创业实践（创新训练）' and start_time<now() and start_time>'{}'",startTime),Activity.class);
            TypeTimeVo typeTimeVo2 =new TypeTimeVo();
            typeTimeVo2.setType("学习驿站");
            List<TimeAndNumVo> timeAndNumVoList2 =new LinkedList<>();
            if (CollUtil.isNotEmpty(xxyzList)){
                Map<String, List<Activity>> collect = xxyzList.stream().collect(Collectors.groupingBy(activity -> DateUtil.format(activity.getStartTime(), "yyyy-MM")));
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    List<Activity> activities = collect.get(format);
                    if (CollUtil.isNotEmpty(activities)){
                        // 学习驿站 likewise sums participants per month.
                        IntSummaryStatistics stats = activities.stream().collect(Collectors.summarizingInt(Activity::getParticipantsNumber));
                        timeAndNumVo.setNum(String.valueOf(stats.getSum()));
                    }
                    timeAndNumVoList2.add(timeAndNumVo);
                }
            }else {
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    timeAndNumVoList2.add(timeAndNumVo);
                }
            }
            typeTimeVo2.setTimeAndNumVos(timeAndNumVoList2);
            typeTimeVoList.add(typeTimeVo2);

            List<Activity> whyzList = use.query(StrUtil.format("select * from activity where category='人文素养与国际视野（素质拓展）' and start_time<now() and start_time>'{}'",startTime),Activity.class);
            List<Activity> sportsList = use.query(StrUtil.format("select * from activity where (\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' ) " +
                    " and start_time<now() " +
                    " and start_time>'{}'",startTime),Activity.class);
            // As in ydhdsl, rows returned by both the category and the keyword query are added
            // twice, here as participant sums.
            whyzList.addAll(sportsList);
            TypeTimeVo typeTimeVo3 =new TypeTimeVo();
            typeTimeVo3.setType("文化驿站");
            List<TimeAndNumVo> timeAndNumVoList3 =new LinkedList<>();
            if (CollUtil.isNotEmpty(whyzList)){
                Map<String, List<Activity>> collect = whyzList.stream().collect(Collectors.groupingBy(activity -> DateUtil.format(activity.getStartTime(), "yyyy-MM")));
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    List<Activity> activities = collect.get(format);
                    if (CollUtil.isNotEmpty(activities)){
                        IntSummaryStatistics stats = activities.stream().collect(Collectors.summarizingInt(Activity::getParticipantsNumber));
                        timeAndNumVo.setNum(String.valueOf(stats.getSum()));
                    }
                    timeAndNumVoList3.add(timeAndNumVo);
                }
            }else {
                for (int i = 0; i < 12; i++) {
                    TimeAndNumVo timeAndNumVo = new TimeAndNumVo();
                    DateTime dateTime = DateUtil.offsetMonth(startTime, i);
                    String format = DateUtil.format(dateTime, "yyyy-MM");
                    timeAndNumVo.setTime(format);
                    timeAndNumVo.setNum("0");
                    timeAndNumVoList3.add(timeAndNumVo);
                }
            }
            typeTimeVo3.setTimeAndNumVos(timeAndNumVoList3);
            typeTimeVoList.add(typeTimeVo3);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return ApiResp.respOK(typeTimeVoList);
    }
    /**
     * Gives all-time activity counts per category in one JsrzkqVo, with no year bound.
     */
    @GetMapping("/xshdqk")
    public ApiResp<JsrzkqVo> xshdqk(){
        JsrzkqVo jsrzkqVo =new JsrzkqVo();
        Db use = Db.use(dataSource);
        try {
            // The 志愿 query has no start_time filter, so future activities count too, unlike the
            // other categories, which stop at now().
            List<Activity> entities = use.query("select * from activity where activity_name like '%志愿%'",Activity.class);
            jsrzkqVo.setDyyz(String.valueOf(entities.size()));
            List<Entity> fzyzList = use.query("select * from fzyz_xlhdyg where now()>sj");
            List<Entity> zkqkList = use.query("select * from fzyz_zkqk where now()>sj");
            // 发展驿站 is the sum of both tables' row counts for times already passed.
            jsrzkqVo.setFzyz(String.valueOf(fzyzList.size()+zkqkList.size()));
            List<Activity> xxyzList = use.query("select * from activity where category='创新训练与创业实践（创新训练）' and start_time<now()",Activity.class);
            jsrzkqVo.setXxyz(String.valueOf(xxyzList.size()));
            List<Activity> whyzList = use.query("select * from activity where category='人文素养与国际视野（素质拓展）' and start_time<now()",Activity.class);
            List<Activity> sportsList = use.query("select * from activity where (\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' ) " +
                    " and start_time<now()",Activity.class);
            // Category rows and keyword rows are added as counts, so an activity in both is
            // counted twice.
            jsrzkqVo.setWhyz(String.valueOf(whyzList.size()+sportsList.size()));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return ApiResp.respOK(jsrzkqVo);
    }

    /**
     * Rows of sy_gxyhdkjsycsph sorted by num, highest first; empty list on SQL failure.
     */
    @GetMapping("/gxyhdkjsycsph")
    public ApiResp<List<Entity>> gxyhdkjsycsph(){
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from sy_gxyhdkjsycsph order by num desc");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    /**
     * All rows of sy_sqxsczqk; empty list on SQL failure.
     */
    @GetMapping("/sqxsczqk")
    public ApiResp<List<Entity>> sqxsczqk(){
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from sy_sqxsczqk");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    /**
     * All-time participant totals per category, paralleling xshdqk but summing participantsNumber;
     * 发展驿站 counts past rows of the two _record tables.
     */
    @GetMapping("/jsrzkq")
    public ApiResp<JsrzkqVo> jsrzkq(){
        JsrzkqVo jsrzkqVo =new JsrzkqVo();
        Db use = Db.use(dataSource);
        try {
            List<Activity> entities = use.query("select * from activity where activity_name like '%志愿%'",Activity.class);
            // An empty activity list gives a sum of 0, so the field is "0" rather than missing.
            IntSummaryStatistics stats = entities.stream().collect(Collectors.summarizingInt(Activity::getParticipantsNumber));
            long sum = stats.getSum();
            jsrzkqVo.setDyyz(String.valueOf(sum));
            List<Entity> fzyzList = use.query("select * from fzyz_xlhdyg_record where now()>sj");
            List<Entity> zkqkList = use.query("select * from fzyz_zkqk_record where now()>sj");
            jsrzkqVo.setFzyz(String.valueOf(fzyzList.size()+zkqkList.size()));
            List<Activity> xxyzList = use.query("select * from activity where category='创新训练与创业实践（创新训练）' and start_time<now()",Activity.class);
            IntSummaryStatistics stats2 = xxyzList.stream().collect(Collectors.summarizingInt(Activity::getParticipantsNumber));
            long sum2 = stats2.getSum();
            jsrzkqVo.setXxyz(String.valueOf(sum2));
            List<Activity> whyzList = use.query("select * from activity where category='人文素养与国际视野（素质拓展）' and start_time<now()",Activity.class);
            List<Activity> sportsList = use.query("select * from activity where (\tactivity_name LIKE '%体育%' \n" +
                    "\tOR activity_name LIKE '%运动%' \n" +
                    "\tOR activity_name LIKE '%足球%' \n" +
                    "\tOR activity_name LIKE '%篮球%' \n" +
                    "\tOR activity_name LIKE '%乒乓球%' \n" +
                    "\tOR activity_name LIKE '%羽毛球%' \n" +
                    "\tOR activity_name LIKE '%板球%' \n" +
                    "\tOR activity_name LIKE '%排球%' ) " +
                    " and start_time<now()",Activity.class);
            IntSummaryStatistics stats3 = whyzList.stream().collect(Collectors.summarizingInt(Activity::getParticipantsNumber));
            IntSummaryStatistics stats33 = sportsList.stream().collect(Collectors.summarizingInt(Activity::getParticipantsNumber));
            long sum3 = stats3.getSum();
            long sum33 = stats33.getSum();
            // Sum of both long totals, e.g. 150 category participants plus 40 sports participants
            // give "190".
            jsrzkqVo.setWhyz(String.valueOf(sum3+sum33));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return ApiResp.respOK(jsrzkqVo);
    }

    /**
     * All rows of sy_sqgxkjsyqk; empty list on SQL failure.
     */
    @GetMapping("/sqgxkjsyqk")
    public ApiResp<List<Entity>> sqgxkjsyqk(){
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from sy_sqgxkjsyqk");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

    /**
     * Returns sy_yjrsqs rows with a non-empty name, limited to the current week when isWeek is
     * "1".
     */
    @GetMapping("/yjrsqs")
    public ApiResp<List<Entity>> yjrsqs(String isWeek){
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities=null;
            // StrUtil.equals is null-safe, so a missing isWeek falls to the unfiltered branch, as
            // does any value other than "1".
            if (StrUtil.equals(isWeek,"1")) {
                // YEARWEEK with mode 1 treats Monday as the first day of the week, so only rows
                // whose day_time lies in the same Monday-start week as the current date are kept.
                entities = use.query("select * from sy_yjrsqs where name is not null and name !=''" + " and YEARWEEK(day_time, 1) = YEARWEEK(CURDATE(), 1)");
            }else {
                entities = use.query("select * from sy_yjrsqs where name is not null and name !='' " );
            }
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.<Entity>newArrayList());
        }
    }

}
