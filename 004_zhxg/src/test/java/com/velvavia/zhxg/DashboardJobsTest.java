/*
 * Integration tests that seed the test database with rows tagged by one random 8-digit key, run
 * the dashboard sync methods and one scheduled task directly, then read the results from the sync
 * tables and through GET endpoints via MockMvc. feed() writes the source rows.
 * syncsFillTheDashboards runs every sync in a fixed sequence and waits for one table that fills
 * late. It then checks chosen values and calls every matching GET endpoint with one shared
 * parameter set, expecting code 0 from each. The other two tests check that the dormitory sync
 * keeps buildings apart and that the warning-trend endpoints follow the current date.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.mapper.SySqlxUserMapper;
import com.velvavia.zhxg.service.SyService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/** The campus dashboards after the scheduled syncs of SyncJob have run once (database zaxy_test). */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/zaxy_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class DashboardJobsTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    SyService syService;
    @Autowired
    SySqlxUserMapper sySqlxUserMapper;
    @Autowired
    RequestMappingHandlerMapping mappings;
    @Autowired
    ScheduledAnnotationBeanPostProcessor scheduler;

    /**
     * Built once per test instance by TokenBean.toToken for id m1 with role manager, and sent as
     * the token header on every request that getJ makes.
     */
    final String token = new TokenBean("m1", "manager", "zaxy").toToken();

    /**
     * Reads params two at a time as name then value, so an odd count throws on the last name. The
     * body is decoded as UTF-8 and parsed as a JSON object, so a non-JSON response fails the parse
     * instead of an assertion.
     */
    JSONObject getJ(String path, String... params) throws Exception {
        org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = get(path).header("token", token);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return JSONUtil.parseObj(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /** Feeds a student who applied to leave school, entered today, and has a talk, a dormitory check and volunteer hours. */
    String feed() {
        // Every name written below carries this key, so a run finds its own rows in a database
        // shared with earlier runs.
        String k = RandomUtil.randomNumbers(8);
        String no = "S" + k;
        String college = "学院" + k;
        // INSERT IGNORE with the fixed id dash-term keeps the first such row on later runs. The
        // term spans two months either side of the moment it was first written, so it covers
        // today.
        jdbc.update("INSERT IGNORE INTO core_mode_term (id, years, term, start_time, end_time, is_deleted) VALUES ('dash-term', '当前', '1', ?, ?, 0)",
                DateUtil.offsetMonth(DateUtil.date(), -2), DateUtil.offsetMonth(DateUtil.date(), 2));
        // The floor name written here is what the floor warning endpoints are queried by later.
        jdbc.update("INSERT INTO user_all (no, name, sex, type, xq_name, college_name, floor_name) VALUES (?, ?, 1, '本科生', '东校区', ?, ?)",
                no, "学生" + k, college, "楼" + k);
        jdbc.update("INSERT INTO sy_sqlx_user (id, no, name, xq_name, college_name, is_deleted) VALUES (?, ?, ?, '东校区', ?, 0)", no, no, "学生" + k, college);
        // An inbound pass stamped now, which is what makes the student count as entered today.
        jdbc.update("INSERT INTO sy_access_record (id, no, direction, pass_time) VALUES (?, ?, 'in', NOW())", IdUtil.fastSimpleUUID(), no);
        jdbc.update("INSERT INTO dyyz_talk_record (id, teacher_no, teacher_name, student_no, college_name, topic, talk_time) VALUES (?, ?, '王老师', ?, ?, '学业', NOW())",
                IdUtil.fastSimpleUUID(), "T" + k, no, college);
        // The location has four dash-separated parts: campus, building, room and bed. The
        // dormitory sync keeps only building and room, as the second test checks.
        jdbc.update("INSERT INTO dyyz_dorm_check (id, location_group, college_name, zf, check_time) VALUES (?, ?, ?, 55, NOW())",
                IdUtil.fastSimpleUUID(), "东校区-楼" + k + "-101-1", college);
        jdbc.update("INSERT INTO societies (id, name) VALUES (?, ?)", k, "社团" + k);
        // The organization equals the society name inserted just above, and the start is one day
        // back, so the activity falls in the recent window.
        jdbc.update("INSERT INTO activity (activity_name, organization, participants_number, start_time) VALUES (?, ?, 30, NOW() - INTERVAL 1 DAY)",
                "活动" + k, "社团" + k);
        // Sixty hours is the figure the volunteer star-level sync turns into the level asserted
        // for this student below.
        jdbc.update("INSERT INTO dyyz_volunteer_record (id, no, name, college_name, hours, service_time) VALUES (?, ?, ?, ?, 60, NOW())",
                IdUtil.fastSimpleUUID(), no, "学生" + k, college);
        return k;
    }

    @Test
    void syncsFillTheDashboards() throws Exception {
        String k = feed();
        // Writes the sy_warn rows; the first assertion expects exactly one for this student dated
        // today.
        sySqlxUserMapper.saveWarn();
        // Each sync is called directly on the service, in this order, instead of waiting for its
        // schedule.
        syService.syncTopUserNum();
        syService.syncYjrsqssync();
        syService.syncXyrsqk();
        syService.syncAvCollegeRank();
        syService.syncPartAvgNum();
        syService.syncGyyj();
        syService.syncTxth();
        syService.syncDyfwg();
        syService.syncHjbd();
        syService.syncQxytxthwcpm();
        syService.syncDormitory();
        syService.syncZyfw();
        syService.syncTxthZtslCount();
        syService.syncXyyjCount();
        syService.syncXqyjslCount();
        syService.syncJryjczqk();
        syService.syncYjqs();
        syService.syncbxqxqyjqs();
        syService.syncJrxqyjqs();
        syService.syncBzgxyqswgwjsl();
        syService.syncCollegeTalkCompletion();
        // Picks the registered scheduled task whose runnable's toString ends with
        // SyncJob.syncGztthsl and runs it on this thread. get() throws NoSuchElementException if
        // no such task is registered.
        scheduler.getScheduledTasks().stream().map(t -> t.getTask().getRunnable())
                .filter(r -> r.toString().endsWith("SyncJob.syncGztthsl")).findFirst().get().run();
        // Polls up to 50 times at 200 ms, about 10 seconds, because this college's row appears
        // after the calls above return. If it never appears, the loop just ends and the later
        // endpoint check fails.
        for (int i = 0; i < 50 && jdbc.queryForObject("SELECT COUNT(*) FROM sqyj_bzqswgwjsl WHERE id = ?", Integer.class, "学院" + k) == 0; i++) {
            Thread.sleep(200);
        }

        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM sy_warn WHERE no = ? AND day = CURDATE()", Integer.class, "S" + k)).isEqualTo(1);
        assertThat(getJ("/sy/selFloorWarnList", "floorName", "楼" + k).getJSONArray("data").getJSONObject(0).getStr("no")).isEqualTo("S" + k);
        assertThat(getJ("/sy/selFloorWarnCount", "floorName", "楼" + k).getStr("data")).isEqualTo("1");
        // One row per college, counting the single student fed, so num is 1.
        assertThat(jdbc.queryForObject("SELECT num FROM xxyz_hjbd WHERE college = ?", Integer.class, "学院" + k)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT level FROM dyyz_volunteer_star_level WHERE no = ?", String.class, "S" + k)).isEqualTo("四星");
        assertThat(getJ("/yj/jryj").getInt("code")).isZero();
        // Adds two week-old warnings for the same student, under two different campus names.
        // Querying by the first campus must then give 1, which shows the other campus is filtered
        // out.
        jdbc.update("INSERT INTO sy_warn (id, no, xq_name, type, day) VALUES (?, ?, ?, '安全', CURDATE() - INTERVAL 7 DAY), (?, ?, ?, '安全', CURDATE() - INTERVAL 7 DAY)",
                "w1" + k, "S" + k, "校区" + k, "w2" + k, "S" + k, "其他" + k);
        assertThat(getJ("/yj/jryj", "xqName", "校区" + k).getJSONObject("data").getInt("num")).isEqualTo(1);
        assertThat(getJ("/sqyj/bzqswgwjsl").getJSONArray("data").toList(JSONObject.class)).anyMatch(r -> r.getStr("name").equals("学院" + k));
        assertThat(getJ("/sy/yjrsqs", "isWeek", "1").getJSONArray("data").toList(JSONObject.class)).anyMatch(r -> r.getStr("name").equals("离校预警"));
        assertThat(getJ("/whyz/mzsthdyl").getJSONArray("data").toList(JSONObject.class)).anyMatch(r -> r.getStr("activity_name").equals("活动" + k));
        assertThat(getJ("/whyz/sjrdtop10").getJSONArray("data")).isNotEmpty();

        // Collects every non-zero code with its message, so one assertion reports all failing
        // endpoints together.
        List<String> failed = new ArrayList<>();
        int called = 0;
        for (org.springframework.web.servlet.mvc.method.RequestMappingInfo info : mappings.getHandlerMethods().keySet()) {
            // An empty method set means the mapping accepts any method, so those mappings are
            // skipped along with non-GET ones.
            if (!info.getMethodsCondition().getMethods().contains(RequestMethod.GET)) {
                continue;
            }
            for (String path : info.getPatternValues()) {
                // Only the dashboard prefixes are swept, minus /sy/syncActivity. Every call
                // carries the same campus, floor, year and room parameters.
                if (path.matches("/(dyyz|fzyz|sqyj|sy|whyz|xxyz|yj)/.*") && !path.equals("/sy/syncActivity")) {
                    called++;
                    JSONObject resp = getJ(path, "xqName", "东校区", "floorName", "楼" + k, "year", "2026", "roomName", "会议室");
                    if (resp.getInt("code") != 0) {
                        failed.add(path + " " + resp.getStr("msg"));
                    }
                }
            }
        }
        // Guards against the filter matching far fewer mappings than expected, which would let an
        // empty sweep pass.
        assertThat(called).isGreaterThan(70);
        assertThat(failed).isEmpty();
    }

    @Test
    void civilizedDormitoriesKeepTheirBuilding() throws Exception {
        // Two buildings each have room 101, bed 1 and a score of 95, checked a month ago. For
        // example, the location 东校区-甲k-101-1 must come out as 甲k-101, so the two rooms stay
        // separate entries.
        String k = RandomUtil.randomNumbers(8);
        for (String building : new String[]{"甲" + k, "乙" + k}) {
            jdbc.update("INSERT INTO dyyz_dorm_check (id, location_group, college_name, zf, check_time) VALUES (?, ?, '学院', 95, ?)",
                    IdUtil.fastSimpleUUID(), "东校区-" + building + "-101-1", DateUtil.offsetMonth(DateUtil.date(), -1));
        }
        syService.syncDormitory();
        assertThat(jdbc.queryForList("SELECT dormitory FROM dyyz_civilized_dormitory WHERE dormitory LIKE ?", String.class, "%" + k + "%"))
                .containsExactlyInAnyOrder("甲" + k + "-101", "乙" + k + "-101");
    }

    @Test
    void warningTrendsFollowTheClock() throws Exception {
        feed();
        sySqlxUserMapper.saveWarn();
        // Series points carry the date in sj. One must equal DateUtil.today(), which is
        // yyyy-MM-dd, so the trend includes the warnings saveWarn just wrote.
        assertThat(getJ("/yj/szyjqs", "xqName", "东校区").getJSONArray("data").toList(JSONObject.class))
                .anyMatch(d -> DateUtil.today().equals(d.getStr("sj")));
        assertThat(getJ("/yj/szyj", "xqName", "东校区").getJSONObject("data").getInt("aqNum")).isPositive();
        String campus = "校区" + RandomUtil.randomNumbers(8);
        // create_time is the start of last week (Monday, as Hutool counts it) plus two days. On a
        // Friday, that is the Wednesday nine days earlier, which the endpoint is expected to
        // include.
        jdbc.update("INSERT INTO yj_jrxqyjqs (id, xq_name, day, num, created_time, create_time) VALUES (?, ?, '', 3, NOW(), ?)", campus, campus,
                DateUtil.offsetDay(DateUtil.beginOfWeek(DateUtil.offsetWeek(DateUtil.date(), -1)), 2));
        assertThat(getJ("/yj/jrxqyjqs").getJSONArray("data").toList(JSONObject.class)).anyMatch(r -> campus.equals(r.getStr("xq_name")));
    }
}
