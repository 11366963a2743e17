/*
 * Spring Boot integration tests that trigger the sync endpoints and scheduled jobs through MockMvc
 * and then check the resulting rows with JdbcTemplate. Each test first seeds source data, either
 * by PUT or POST to the /velvavia/stub endpoints or by inserting straight into the activity
 * database. It then runs a sync and counts the matching rows. Snowflake IDs make the seeded keys
 * unique per run, so a count of exactly one is not disturbed by rows left from earlier runs. getJ
 * sends the manager token and parses the JSON body, so code and msg can be read from each
 * response.
 */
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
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
    @Value("${zhxg.activity.url}")
    String activityUrl;

    // Token for user m1 with role manager; getJ sends it in the token header, and the call without
    // that header in activitySyncReadsTheView is the one answered with 401.
    final String token = new TokenBean("m1", "manager", "zaxy").toToken();

    // params are read as name/value pairs, so ("type", "job") becomes type=job; an odd count
    // throws ArrayIndexOutOfBoundsException at params[i + 1].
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
        String id = IdUtil.getSnowflakeNextIdStr();
        mvc.perform(put("/velvavia/stub/jyw/job").contentType(MediaType.APPLICATION_JSON)
                .content("[{\"jobid\":\"J" + id + "\",\"companyid\":\"C" + id + "\",\"jobName\":\"Java开发工程师\",\"num\":5}]"));
        mvc.perform(put("/velvavia/stub/jyw/company").contentType(MediaType.APPLICATION_JSON)
                .content("[{\"companyid\":\"C" + id + "\",\"companyName\":\"星河科技有限公司\"}]"));
        // The job type is synced before company in this loop, and the job sync is repeated once
        // the company row exists, before the job row is counted.
        for (String type : new String[]{"job", "company", "teachin", "lecture", "campus", "jobfair", "largefairs", "student", "sinfo", "jinfo"}) {
            assertThat(getJ("/manager/syncJyw", "type", type).getInt("code")).as(type).isZero();
        }
        assertThat(count("SELECT COUNT(*) FROM jy_company_info WHERE companyid = 'C" + id + "'")).isEqualTo(1);
        assertThat(getJ("/manager/syncJyw", "type", "job").getInt("code")).isZero();
        assertThat(count("SELECT COUNT(*) FROM jy_info_job WHERE jobid = 'J" + id + "'")).isEqualTo(1);

        // Without the type parameter the error still comes back as a JSON body, with code 500 and
        // the fixed message checked below.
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
        // Polls the table every 200 ms for up to 50 tries, about 10 seconds, so the row may appear
        // after syncJyw returns without failing the test.
        for (int i = 0; i < 50 && count("SELECT COUNT(*) FROM jy_lecture_activity WHERE activity_id = '" + id + "'") == 0; i++) {
            Thread.sleep(200);
        }
        assertThat(count("SELECT COUNT(*) FROM jy_lecture_activity WHERE activity_id = '" + id + "'")).isEqualTo(1);
    }

    @Test
    void activitySyncReadsTheView() throws Exception {
        long id = IdUtil.getSnowflakeNextId();
        // A JdbcTemplate built on activityUrl writes the source row, keyed by the Snowflake id,
        // into VSE_DEKTHDXX in the activity database, and /sy/syncActivity then reads it from
        // there.
        new JdbcTemplate(new DriverManagerDataSource(activityUrl, "root", "")).update("INSERT INTO VSE_DEKTHDXX (ID, ActivityName, Organization,"
                + " ParticipantsNumber, StartTime) VALUES (?, '心理健康月团体辅导', '心理健康中心', 30, NOW())", id);
        assertThat(getJ("/sy/syncActivity").getInt("code")).isZero();
        // The same endpoint called without the token header is rejected with HTTP status 401.
        assertThat(mvc.perform(get("/sy/syncActivity")).andReturn().getResponse().getStatus()).isEqualTo(401);
        assertThat(count("SELECT COUNT(*) FROM activity WHERE id = " + id + " AND activity_name = '心理健康月团体辅导'")).isEqualTo(1);
    }

    @Test
    void meetingRoomsFromDingTalk() throws Exception {
        String day = DateUtil.today();
        // One booking from 00:00 to 00:30 today at +08:00; room-1 lists it twice, which is why its
        // yy_count is expected to be 2.
        JSONObject booking = new JSONObject().set("start", new JSONObject().set("dateTime", day + "T00:00:00+08:00"))
                .set("end", new JSONObject().set("dateTime", day + "T00:30:00+08:00"));
        String rooms = JSONUtil.toJsonStr(Arrays.asList(
                new JSONObject().set("roomId", "room-1").set("roomName", "第一会议室").set("scheduleItems", Arrays.asList(booking, booking)),
                new JSONObject().set("roomId", "room-3").set("roomName", "研讨室").set("scheduleItems", new ArrayList<>())));
        mvc.perform(post("/velvavia/stub/ding/rooms").contentType(MediaType.APPLICATION_JSON).content(rooms));
        // Rows from earlier runs are deleted so the checks below see only what this fjztSync call
        // writes.
        jdbc.update("DELETE FROM xxyz_fjsyzt WHERE id IN ('room-1', 'room-3')");
        xxyzJobs.fjztSync();
        // thisHour(true) is the hour on the 24-hour clock, so from 00:00 to 06:59 only the
        // empty-table check runs and the test returns early.
        if (DateUtil.thisHour(true) < 7) {
            // before 07:00 the job reads no rooms
            assertThat(count("SELECT COUNT(*) FROM xxyz_fjsyzt WHERE id IN ('room-1', 'room-3')")).isZero();
            return;
        }
        assertThat(jdbc.queryForObject("SELECT yy_count FROM xxyz_fjsyzt WHERE id = 'room-1'", String.class)).isEqualTo("2");
        // room-3 was seeded with an empty scheduleItems list, so its status text is checked rather
        // than a booking count.
        assertThat(jdbc.queryForObject("SELECT status FROM xxyz_fjsyzt WHERE id = 'room-3'", String.class)).isEqualTo("空闲");
    }
}
