/*
 * Serves four read-only GET endpoints under /sqyj. Each runs one fixed SQL query through a hutool
 * Db opened on the injected DataSource and returns every row as a list of hutool Entity maps. No
 * request parameters reach the SQL. On a SQLException each endpoint still answers OK with an empty
 * list, so a failed query and an empty table look the same to callers.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.collection.CollUtil;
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
@RequestMapping("/sqyj")
@TokenIgnore
public class SqyjController {

    @Resource
    DataSource dataSource;

    @GetMapping("/bzqswgwjsl")
    public ApiResp<List<Entity>> bzqswgwjsl() {
        // A new Db wrapper is created for each request; the DataSource supplies the connection.
        Db db = Db.use(dataSource);
        try {
            List<Entity> entities = db.query("select * from sqyj_bzqswgwjsl");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            // CollUtil.newArrayList() gives an empty list, so the reply has the same shape as on
            // success.
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }

    @GetMapping("/xyjj")
    public ApiResp<List<Entity>> xyjj() {
        Db db = Db.use(dataSource);
        try {
            // Rows come back with the largest num first.
            List<Entity> entities = db.query("select * from yj_bxqxjxyyjrs order by num desc");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }

    @GetMapping("/anquan")
    public ApiResp<List<Entity>> anquan() {
        Db db = Db.use(dataSource);
        try {
            List<Entity> entities = db.query("select * from sqyj_anquan");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }

    @GetMapping("/txth")
    public ApiResp<List<Entity>> txth() {
        Db db = Db.use(dataSource);
        try {
            // Rows come back with the largest talk_count first.
            List<Entity> entities = db.query("select * from sqyj_txth order by talk_count desc");
            return ApiResp.respOK(entities);
        } catch (SQLException e) {
            return ApiResp.respOK(CollUtil.newArrayList());
        }
    }
}
