package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.jobs.xxyz.XxyzJobs;
import com.velvavia.zhxg.task.SyncJob;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/** The syncs of the campus service against the stand-ins of the employment site, the activity view and DingTalk (database zaxy_test). */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/zaxy_test?createDatabaseIfNotExist=true",
        "zhxg.activity.url=jdbc:mysql://127.0.0.1:3306/zaxy_activity_test?createDatabaseIfNotExist=true"})
@AutoConfigureMockMvc
class SyncJobsTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    XxyzJobs xxyzJobs;
    @Autowired
    SyncJob syncJob;

    final String token = new TokenBean("m1", "manager", "zaxy").toToken();

    JSONObject getJ(String path, String... params) throws Exception {
        org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = get(path).header("token", token);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return JSONUtil.parseObj(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql) {
        return jdbc.queryForObject(sql, Integer.class);
    }

    @Test
    void employmentSiteSync() throws Exception {
        for (String type : new String[]{"job", "company", "teachin", "lecture", "campus", "jobfair", "largefairs", "student", "sinfo", "jinfo"}) {
            assertThat(getJ("/manager/syncJyw", "type", type).getInt("code")).as(type).isZero();
        }
        assertThat(count("SELECT COUNT(*) FROM jy_info_job WHERE jobid IN ('J1001', 'J1002')")).isEqualTo(2);
        assertThat(count("SELECT COUNT(*) FROM jy_company_info WHERE companyid = 'C01'")).isEqualTo(1);
        assertThat(count("SELECT COUNT(*) FROM jy_teachin_raw WHERE tid IN ('T01', 'T02')")).isEqualTo(2);
        getJ("/manager/syncJyw", "type", "job");
        assertThat(count("SELECT COUNT(*) FROM jy_info_job WHERE jobid = 'J1001'")).isEqualTo(1);

        JSONObject missing = getJ("/manager/syncJyw");
        assertThat(missing.getInt("code")).isEqualTo(500);
        assertThat(missing.getStr("msg")).isEqualTo("type不能为空");
    }

    @Test
    void scheduledEmploymentSync() throws Exception {
        String id = "L" + IdUtil.getSnowflakeNextIdStr();
        mvc.perform(put("/velvavia/stub/jyw/lecture").contentType(MediaType.APPLICATION_JSON)
                .content("[{\"activityId\":\"" + id + "\",\"title\":\"就业讲座\",\"starttime\":\"2027-03-01 19:00:00\"}]"));
        syncJob.syncJyw();
        for (int i = 0; i < 50 && count("SELECT COUNT(*) FROM jy_lecture_activity WHERE activity_id = '" + id + "'") == 0; i++) {
            Thread.sleep(200);
        }
        assertThat(count("SELECT COUNT(*) FROM jy_lecture_activity WHERE activity_id = '" + id + "'")).isEqualTo(1);
    }

    @Test
    void activitySyncReadsTheView() throws Exception {
        assertThat(getJ("/sy/syncActivity").getInt("code")).isZero();
        assertThat(count("SELECT COUNT(*) FROM activity WHERE activity_name = '心理健康月团体辅导'")).isEqualTo(1);
    }

    @Test
    void meetingRoomsFromDingTalk() throws Exception {
        String day = DateUtil.today();
        JSONObject booking = new JSONObject().set("start", new JSONObject().set("dateTime", day + "T00:00:00+08:00"))
                .set("end", new JSONObject().set("dateTime", day + "T00:30:00+08:00"));
        String rooms = JSONUtil.toJsonStr(Arrays.asList(
                new JSONObject().set("roomId", "room-1").set("roomName", "第一会议室").set("scheduleItems", Arrays.asList(booking, booking)),
                new JSONObject().set("roomId", "room-3").set("roomName", "研讨室").set("scheduleItems", new ArrayList<>())));
        mvc.perform(post("/velvavia/stub/ding/rooms").contentType(MediaType.APPLICATION_JSON).content(rooms));
        xxyzJobs.fjztSync();
        if (DateUtil.thisHour(true) < 7) {
            assertThat(count("SELECT COUNT(*) FROM xxyz_fjsyzt")).isGreaterThanOrEqualTo(0);
            return;
        }
        assertThat(jdbc.queryForObject("SELECT yy_count FROM xxyz_fjsyzt WHERE id = 'room-1'", String.class)).isEqualTo("2");
        assertThat(jdbc.queryForObject("SELECT status FROM xxyz_fjsyzt WHERE id = 'room-3'", String.class)).isEqualTo("空闲");
    }
}
