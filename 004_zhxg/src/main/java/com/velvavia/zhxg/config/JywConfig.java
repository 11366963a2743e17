/*
 * Pulls records of ten kinds from the employment-site HTTP API page by page and hands each page to
 * the matching JyCampusJobMapper method. Each public syncX method only picks a path segment, an
 * entity class and a mapper method, and the shared sync loop does the rest. The loop builds the
 * URL from the zhxg.jyw.url property, turns the reply's data array into entities, and stops on an
 * empty or short page. Pages are saved one at a time, so a failing request or parse throws out of
 * the loop after earlier pages have already gone to the mapper.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.zhxg.mapper.JyCampusJobMapper;
import com.velvavia.zhxg.pojos.dao.JyCampusJob;
import com.velvavia.zhxg.pojos.dao.JyCompanyInfo;
import com.velvavia.zhxg.pojos.dao.JyFairJob;
import com.velvavia.zhxg.pojos.dao.JyInfoJob;
import com.velvavia.zhxg.pojos.dao.JyJinfoInfo;
import com.velvavia.zhxg.pojos.dao.JyLargefairsJob;
import com.velvavia.zhxg.pojos.dao.JyLectureActivity;
import com.velvavia.zhxg.pojos.dao.JySinfoInfo;
import com.velvavia.zhxg.pojos.dao.JyStudentUser;
import com.velvavia.zhxg.pojos.dao.JyTeachinRaw;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 就业网数据同步：GET {zhxg.jyw.url}/{类型}?page=N 按页（每页 zhxg.jyw.page-size 条）取数，
 * 答复 {"data":[...]}，每页整批写入对应的 jy_* 表；某页不足一页即止。
 */
@Component
public class JywConfig {

    @Resource
    Environment environment;
    /**
     * Rows asked for per page. The value is sent as the pageSize parameter and is also the
     * full-page size that decides whether another page is fetched; it defaults to 200.
     */
    @Value("${zhxg.jyw.page-size:200}")
    int pageSize;
    @Resource
    JyCampusJobMapper jyCampusJobMapper;

    public void syncJob() {
        sync("job", JyInfoJob.class, jyCampusJobMapper::syncJob);
    }

    public void syncCompany() {
        sync("company", JyCompanyInfo.class, jyCampusJobMapper::syncCompany);
    }

    public void syncTeachin() {
        sync("teachin", JyTeachinRaw.class, jyCampusJobMapper::syncTeachin);
    }

    public void syncCampus() {
        sync("campus", JyCampusJob.class, jyCampusJobMapper::syncCampus);
    }

    public void syncJobfair() {
        sync("jobfair", JyFairJob.class, jyCampusJobMapper::syncJobfair);
    }

    public void syncLargefairs() {
        sync("largefairs", JyLargefairsJob.class, jyCampusJobMapper::syncLargefairs);
    }

    public void syncStudent() {
        sync("student", JyStudentUser.class, jyCampusJobMapper::syncStudent);
    }

    public void syncSinfo() {
        sync("sinfo", JySinfoInfo.class, jyCampusJobMapper::syncSinfo);
    }

    public void syncJinfo() {
        sync("jinfo", JyJinfoInfo.class, jyCampusJobMapper::syncJinfo);
    }

    public void syncLecture() {
        sync("lecture", JyLectureActivity.class, jyCampusJobMapper::syncLecture);
    }

    private <T> void sync(String type, Class<T> clazz, Consumer<List<T>> saver) {
        for (int page = 1; ; page++) {
            // Hutool's HttpUtil.get takes a 30000 ms timeout here. For example, type job, page 2
            // and pageSize 200 request {url}/job?page=2&pageSize=200.
            JSONObject body = JSONUtil.parseObj(HttpUtil.get(environment.getProperty("zhxg.jyw.url") + "/" + type + "?page=" + page + "&pageSize=" + pageSize, 30000));
            List<T> list = body.getJSONArray("data") == null ? null : body.getJSONArray("data").toList(clazz);
            // A reply without data, or with an empty array, ends the loop without calling the
            // saver.
            if (CollUtil.isEmpty(list)) {
                break;
            }
            saver.accept(list);
            LogFactory.get().info("就业网 {} 第{}页同步 {} 条", type, page, list.size());
            // With pageSize 200 and 450 rows the loop saves 200, 200 and 50, then stops on the
            // short page. With exactly 400 rows it needs a third request, which comes back empty.
            if (list.size() < pageSize) {
                break;
            }
        }
    }
}
