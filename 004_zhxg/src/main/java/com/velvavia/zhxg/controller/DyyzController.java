/*
 * Exposes read-only GET endpoints under /dyyz that run fixed SQL through Hutool's Db on the
 * injected DataSource and return the rows as Entity maps inside an ApiResp. Most endpoints return
 * a whole dyyz_ table. Others filter the shared activity table by category, name or start time,
 * and two match a year against created_time. Every handler catches SQLException and discards it,
 * replying OK with an empty list, so the client cannot tell a database error from a table with no
 * rows.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Db;
import cn.hutool.db.Entity;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dyyz")
@TokenIgnore
public class DyyzController {

    /**
     * Shared by all handlers; each request wraps it in a new Db instead of holding a connection.
     */
    @Resource
    DataSource dataSource;

    @GetMapping("/lczmd")
    public ApiResp<List<Entity>> lczmd() {
        // Db.use builds a fresh helper per request, and query obtains and releases its own
        // connection, so nothing needs closing here.
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_lzcmd");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        // Reached only when the query threw, which turns a database error into an OK reply with an
        // empty list.
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    @GetMapping("/qsstj")
    public ApiResp<List<Entity>> qsstj() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_qsstj");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    @GetMapping("/sqdyxq")
    public ApiResp<List<Entity>> sqdyxq() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_sqdyxq");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 文明寝室
     */
    @GetMapping("/civilized_dormitory")
    public ApiResp<List<Entity>> civilizedDormitory() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_civilized_dormitory");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 楼长
     */
    @GetMapping("/floor_leader")
    public ApiResp<List<Entity>> floorLeader() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_floor_leader");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 寝室检查结果
     */
    @GetMapping("/dormitory_check_result")
    public ApiResp<List<Entity>> dormitoryCheckResult() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_dormitory_check_result");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 谈话主题，按创建年份筛选
     */
    @GetMapping("/talk_topic")
    public ApiResp<List<Entity>> talkTopic(String year) {
        // Rejects a null or empty year before the database is touched; a non-empty value is not
        // checked for format.
        if(StrUtil.isEmpty(year)){
            throw new ApiException("年份不能为空");
        }
        Db use = Db.use(dataSource);
        try {
            // The year becomes a prefix pattern bound as a parameter. Year "yyyy" gives
            // created_time like 'yyyy%', which matches rows whose stored time text starts with
            // that year.
            List<Entity> entities = use.query("select * from dyyz_talk_topic where created_time like ?", year + "%");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 学院谈话完成情况，按创建年份筛选
     */
    @GetMapping("/college_talk_completion")
    public ApiResp<List<Entity>> collegeTalkCompletion(String year) {
        // Applies the same empty-year check and prefix match as talkTopic, here against the
        // completion table.
        if(StrUtil.isEmpty(year)){
            throw new ApiException("年份不能为空");
        }
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_college_talk_completion where created_time like ?", year + "%");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 红色教育活动（已开始）
     */
    @GetMapping("/red_education_activity")
    public ApiResp<List<Entity>> redEducationActivity() {
        Db use = Db.use(dataSource);
        try {
            // now() is evaluated by the database, so "started" means before the database clock.
            // The category must equal the literal exactly.
            List<Entity> entities = use.query("select * from activity where category='政治理论素养（政治素养）' and start_time<now()");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 红色教育活动，按开始时间倒序取前30条
     */
    @GetMapping("/red_education_preview")
    public ApiResp<List<Entity>> redEducationPreview() {
        Db use = Db.use(dataSource);
        try {
            // Unlike red_education_activity, this also includes activities that have not started
            // yet. limit 30 applies after sorting by newest start first.
            List<Entity> entities = use.query("select * from activity where category='政治理论素养（政治素养）' order by start_time desc limit 30");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 活动列表，按开始时间倒序取前50条
     */
    @GetMapping("/activity/ygList")
    public ApiResp<List<Entity>> activityYgList() {
        Db use = Db.use(dataSource);
        try {
            // Has no category filter, so it returns the 50 latest starts across the whole activity
            // table.
            List<Entity> entities = use.query("select * from activity order by start_time desc limit 50");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }


    /**
     * 互动meme
     */
    @GetMapping("/interactive_meme")
    public ApiResp<List<Entity>> interactiveMeme() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_interactive_meme");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 志愿服务
     */
    @GetMapping("/volunteer_service")
    public ApiResp<List<Entity>> volunteerService() {
        Db use = Db.use(dataSource);
        try {
            // Matches any activity_name that contains the literal 志愿 anywhere. There is no limit,
            // so every matching row is returned, newest start first.
            List<Entity> entities = use.query("select * from activity where activity_name like '%志愿%' order by start_time desc");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }

    /**
     * 志愿服务-星级
     */
    @GetMapping("/volunteer_star_level")
    public ApiResp<List<Entity>> volunteerStarLevel() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from dyyz_volunteer_star_level");
            return ApiResp.respOK(entities);
        } catch (SQLException ignore) {
        }
        return ApiResp.respOK(CollUtil.newArrayList());
    }
}
