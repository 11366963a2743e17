/*
 * Serves read-only GET endpoints under /xxyz that read the activity table and several xxyz_ tables
 * through Hutool Db over the injected DataSource. Each handler runs one query and wraps the rows
 * in an OK ApiResp, and any SQLException yields an empty list without logging.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Db;
import cn.hutool.db.Entity;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.ApiResp;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/xxyz")
@TokenIgnore
public class XxyzController {

    /**
     * Each handler wraps this in a new Db per request; the class holds no other state.
     */
    @Resource
    DataSource dataSource;


    /**
     * Returns the newest 30 activities in one fixed category, ordered by start_time descending.
     */
    @GetMapping("/xyzdhdyg")
    public ApiResp<List<Entity>> xyzdhdyg() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from activity where category='创新训练与创业实践（创新训练）' order by start_time desc limit" +
                    " 30");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }

    /**
     * Returns activities of that category already started by the database clock, unordered and
     * without a limit.
     */
    @GetMapping("/xyzdhdkzqk")
    public ApiResp<List<Entity>> xyzdhdkzqk() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from activity where category='创新训练与创业实践（创新训练）' and start_time<now()");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }


    /**
     * Only rows with a non-empty college value are returned.
     */
    @GetMapping("/hjbd")
    public ApiResp<List<Entity>> hjbd() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from xxyz_hjbd where college is not null and college != ''");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }


    /**
     * floorName is bound from the optional request parameter of the same name; null or empty
     * returns the whole table. For example, floorName A3 matches room names starting with A3, and
     * any % or _ it contains acts as a LIKE wildcard.
     */
    @GetMapping("/fjsyzt")
    public ApiResp<List<Entity>> fjsyzt(String floorName) {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = null;
            if (StrUtil.isNotEmpty(floorName)) {
                // prefix match on the room name, bound as a parameter
                entities = use.query("select * from xxyz_fjsyzt where room_name like ?", floorName + "%");
            } else {
                entities = use.query("select * from xxyz_fjsyzt");
            }
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }

    @GetMapping("/gxytxthwcpm")
    public ApiResp<List<Entity>> gxytxthwcpm() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from xxyz_gxytxthwcpm");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }

    @GetMapping("/byjsxx")
    public ApiResp<List<Entity>> byjsxx() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from xxyz_byjsxx");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }

    /**
     * Reads the xxyz_zczz table whole, without filtering.
     */
    @GetMapping("/bzrzzj")
    public ApiResp<List<Entity>> bzrzzj() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from xxyz_zczz");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }

    /**
     * Returns activities of any category whose name contains the fixed substring, unordered and
     * without a limit.
     */
    @GetMapping("/jsyg")
    public ApiResp<List<Entity>> jsyg() {
        Db use = Db.use(dataSource);
        try {
            List<Entity> entities = use.query("select * from activity where activity_name like '%竞赛%'");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList(new Entity[0]));
        }
    }
}
