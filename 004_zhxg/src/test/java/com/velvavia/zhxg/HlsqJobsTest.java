/*
 * Integration tests for the hlsq endpoints, called through MockMvc with teacher tokens. They check
 * CRUD, validation messages and permission codes, an application's apply, approve and appeal
 * lifecycle, and Excel imports and exports. Those imports and exports run as background processes
 * that are polled until they end. A JDK HttpServer on a free port is registered as the core host
 * before the Spring context starts, and it records the body of each post to /api/menu/edit for
 * menusGoToTheCore. Small helpers build requests, bodies and workbooks. Rows are keyed by random
 * suffixes or Snowflake ids so runs sharing the database do not collide.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.sun.net.httpserver.HttpServer;
import com.velvavia.util.pojos.TokenBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The hlsq jobs of the campus service, called as a client would, against the database zaxy_test.
 * The service signs no one in itself: its callers carry the token the platform's sign-in issued,
 * made here the same way (TokenBean.toToken, the shared secret).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/zaxy_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class HlsqJobsTest {

    /** Where the core service would be: records the menus that DataInitializer posts. */
    static final List<String> MENUS = new CopyOnWriteArrayList<>();
    /**
     * Started during class initialisation, so its port is already known when coreHost registers
     * the host property during context setup.
     */
    static final HttpServer CORE = core();

    static HttpServer core() {
        try {
            // Port 0 lets the system choose a free port, and a backlog of 0 uses the system
            // default.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/menu/edit", exchange -> {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the body, which ends the loop. With a non-empty
                // buffer it never returns 0.
                for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                MENUS.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
                // A length of -1 sends headers with no body; close then ends the exchange.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void coreHost(DynamicPropertyRegistry registry) {
        // The supplier is evaluated when the property is resolved and reads the running server's
        // port.
        registry.add("velvavia.host", () -> "http://127.0.0.1:" + CORE.getAddress().getPort());
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    /**
     * JUnit creates a new instance for each test method, so every test gets fresh teacher and
     * approver ids. Approval rights come from database rows inserted in applyApproveAndAppeal, not
     * from the token.
     */
    final String teacher = token("t" + IdUtil.getSnowflakeNextIdStr(), "张老师");
    final String approverId = "a" + IdUtil.getSnowflakeNextIdStr();
    final String approver = token(approverId, "李审核");

    /**
     * Both users get the role teacher; only id and the name in extra differ.
     */
    static String token(String id, String name) {
        TokenBean bean = new TokenBean(id, "teacher", "zaxy");
        bean.setExtra(name);
        return bean.toToken();
    }

    /**
     * Adds the token header to whatever request was built, then parses the UTF-8 body as a JSON
     * object.
     */
    JSONObject call(MockHttpServletRequestBuilder request, String token) throws Exception {
        String body = mvc.perform(request.header("token", token)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSONUtil.parseObj(body);
    }

    JSONObject getJ(String path, String token, String... params) throws Exception {
        MockHttpServletRequestBuilder request = get(path);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return call(request, token);
    }

    JSONObject postJ(String path, String token, Object body) throws Exception {
        return call(post(path).contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body)), token);
    }

    /**
     * Takes alternating keys and values; a key that is not a String throws ClassCastException. The
     * result is a Hutool JSONObject, which is itself a Map, so it serialises directly as a request
     * body.
     */
    static Map<String, Object> map(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Waits for a process of the framework to end and answers its detail. */
    JSONObject process(String id) throws Exception {
        // Polls up to 100 times at 200 ms, about 20 seconds. Status 0 means the process is still
        // running, and any other status is returned as the result.
        for (int i = 0; i < 100; i++) {
            JSONObject detail = getJ("/velvavia/imex/process", teacher, "id", id).getJSONObject("data");
            if (detail.getInt("status") != 0) {
                return detail;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("process " + id + " did not end");
    }

    @Test
    void enumsFormATreeByType() throws Exception {
        String type = "t" + RandomUtil.randomNumbers(8);
        // A row with type is a root. A row whose ext holds that type becomes its child.
        assertThat(postJ("/hlsq/enum/edit", teacher, map("type", type, "name", "评分" + type, "sort", 1)).getInt("code")).isZero();
        assertThat(postJ("/hlsq/enum/edit", teacher, map("name", "子项" + type, "ext", type, "sort", 2)).getInt("code")).isZero();
        // A second root with the same type is refused with the duplicate-type message, and a row
        // with neither type nor ext gets code 400.
        assertThat(postJ("/hlsq/enum/edit", teacher, map("type", type, "name", "重复")).getStr("msg")).isEqualTo("类型已存在，请勿重复添加");
        assertThat(postJ("/hlsq/enum/edit", teacher, map("name", "无父")).getInt("code")).isEqualTo(400);

        // Filtering by the child's name still answers the tree from its root, with the child under
        // children.
        JSONArray tree = getJ("/hlsq/enum/list", teacher, "name", "子项" + type).getJSONArray("data");
        assertThat(tree).hasSize(1);
        JSONObject root = tree.getJSONObject(0);
        assertThat(root.getJSONArray("children").getJSONObject(0).getStr("name")).isEqualTo("子项" + type);
        JSONArray children = getJ("/hlsq/enum/listByType", teacher, "type", type).getJSONArray("data");
        assertThat(children).hasSize(1);
        assertThat(getJ("/hlsq/enum/detail", teacher, "id", root.getStr("id")).getJSONObject("data").getStr("type")).isEqualTo(type);

        // Deleting the root takes its child along, so the child's detail then answers 404.
        assertThat(postJ("/hlsq/enum/delete", teacher, map("ids", Arrays.asList(root.getStr("id")))).getInt("code")).isZero();
        assertThat(getJ("/hlsq/enum/listByType", teacher, "type", type).getJSONArray("data")).isEmpty();
        assertThat(getJ("/hlsq/enum/detail", teacher, "id", children.getJSONObject(0).getStr("id")).getInt("code")).isEqualTo(404);
    }

    @Test
    void activityRoomsAndTheirNames() throws Exception {
        String campus = "校区" + RandomUtil.randomNumbers(6);
        String room = "R" + RandomUtil.randomNumbers(6);
        assertThat(postJ("/hlsq/activity/edit", teacher, map("campus", campus, "building", "楼" + room, "roomNumber", room,
                "useUnit", "学工部", "roomName", "活动室" + room, "roomArea", 40.5)).getInt("code")).isZero();
        JSONArray list = getJ("/hlsq/activity/list", teacher, "campus", campus).getJSONArray("data");
        assertThat(list).hasSize(1);
        String id = list.getJSONObject(0).getStr("id");
        assertThat(getJ("/hlsq/activity/detail", teacher, "id", id).getJSONObject("data").getStr("roomName")).isEqualTo("活动室" + room);
        assertThat(getJ("/hlsq/activity/roomNames", teacher).getJSONArray("data")).contains("活动室" + room);
        assertThat(getJ("/hlsq/activity/buildings", teacher, "campus", campus).getJSONArray("data")).containsExactly("楼" + room);
        // For a building, the campuses endpoint answers the room number itself, and the test
        // expects exactly that.
        assertThat(getJ("/hlsq/activity/campuses", teacher, "building", "楼" + room).getJSONArray("data")).containsExactly(room);
        assertThat(getJ("/hlsq/activity/roomNamesByNumber", teacher, "roomNumber", room).getJSONArray("data")).containsExactly("活动室" + room);
        assertThat(postJ("/hlsq/activity/delete", teacher, map("ids", Arrays.asList(id))).getInt("code")).isZero();
        assertThat(getJ("/hlsq/activity/list", teacher, "campus", campus).getJSONArray("data")).isEmpty();
    }

    @Test
    void images() throws Exception {
        String campus = "校区" + RandomUtil.randomNumbers(6);
        assertThat(postJ("/hlsq/images/edit", teacher, map("campus", campus, "roomName", "活动室", "url", "/upload/a.jpg"))
                .getInt("code")).isZero();
        JSONObject page = getJ("/hlsq/images/list", teacher, "campus", campus);
        assertThat(page.getInt("total")).isEqualTo(1);
        String id = page.getJSONArray("data").getJSONObject(0).getStr("id");
        assertThat(postJ("/hlsq/images/edit", teacher, map("id", id, "campus", campus, "roomName", "新活动室")).getInt("code")).isZero();
        assertThat(getJ("/hlsq/images/detail", teacher, "id", id).getJSONObject("data").getStr("roomName")).isEqualTo("新活动室");
        // An empty id list is refused with 403 rather than treated as nothing to delete.
        assertThat(postJ("/hlsq/images/delete", teacher, map("ids", new ArrayList<>())).getInt("code")).isEqualTo(403);
        assertThat(postJ("/hlsq/images/delete", teacher, map("ids", Arrays.asList(id))).getInt("code")).isZero();
        assertThat(getJ("/hlsq/images/detail", teacher, "id", id).getInt("code")).isEqualTo(404);
    }

    /** Adds an indicator and answers its id. */
    String indicator(String name, String level, String parentId) throws Exception {
        assertThat(postJ("/hlsq/edit", teacher, map("name", name, "level", level, "parentId", parentId, "sort", 1, "maxScore", "10",
                "isAllow", 0)).getInt("code")).isZero();
        return jdbc.queryForObject("SELECT id FROM hlsq_indicator WHERE name = ? AND is_deleted = 0", String.class, name);
    }

    @Test
    void indicatorsAndARequiredName() throws Exception {
        String first = "一级" + RandomUtil.randomNumbers(8);
        String firstId = indicator(first, "1", null);
        String secondId = indicator("二级" + first, "2", firstId);
        JSONArray tree = getJ("/hlsq/list", teacher, "parentId", firstId).getJSONArray("data");
        assertThat(tree).hasSize(1);
        assertThat(tree.getJSONObject(0).getStr("id")).isEqualTo(secondId);
        assertThat(getJ("/hlsq/detail", teacher, "id", firstId).getJSONObject("data").getStr("name")).isEqualTo(first);

        // Without a name, the edit fails with a non-zero code whose message names the field.
        JSONObject missing = postJ("/hlsq/edit", teacher, map("level", "1", "sort", 1));
        assertThat(missing.getInt("code")).isNotZero();
        assertThat(missing.getStr("msg")).contains("name");

        // This delete takes a single id, unlike the list-based deletes of the other resources.
        assertThat(postJ("/hlsq/delete", teacher, map("id", secondId)).getInt("code")).isZero();
        assertThat(getJ("/hlsq/detail", teacher, "id", secondId).getInt("code")).isEqualTo(404);
    }

    @Test
    void applyApproveAndAppeal() throws Exception {
        String college = "C" + RandomUtil.randomNumbers(6);
        String firstId = indicator("一级" + college, "1", null);
        String secondId = indicator("二级" + college, "2", firstId);
        String thirdId = indicator("三级" + college, "3", secondId);
        // The organ, its user link and the hlsq_approver job with ext1 set to the college code are
        // what let the approver review this college's applications while the teacher cannot.
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, is_used, sort, is_deleted) VALUES (?, ?, ?, 1, 1, 1, 0)",
                IdUtil.getSnowflakeNextIdStr(), college, "学院" + college);
        jdbc.update("INSERT INTO core_user (id, no, name, is_deleted) VALUES (?, ?, '李审核', 0)", approverId, approverId);
        jdbc.update("INSERT INTO core_user_organ (id, user_no, organ_no, is_deleted) VALUES (?, ?, ?, 0)", IdUtil.getSnowflakeNextIdStr(), approverId, college);
        jdbc.update("INSERT INTO core_job_user (id, user_id, job_id, ext1, is_deleted) VALUES (?, ?, 'hlsq_approver', ?, 0)",
                IdUtil.getSnowflakeNextIdStr(), approverId, college);

        String title = "活动" + college;
        assertThat(postJ("/hlsq/apply/edit", teacher, map("title", title, "college", "学院" + college, "collegeNo", college,
                "firstIndicator", firstId, "secondIndicator", secondId, "thirdIndicator", thirdId)).getInt("code")).isZero();
        // A second application with an existing title is refused before any other field is
        // checked.
        assertThat(postJ("/hlsq/apply/edit", teacher, map("title", title)).getStr("msg")).isEqualTo("标题已存在");
        JSONObject mine = getJ("/hlsq/apply/list", teacher, "college", college, "isApply", "0").getJSONObject("data");
        assertThat(mine.getLong("total")).isEqualTo(1);
        JSONObject row = mine.getJSONArray("records").getJSONObject(0);
        assertThat(row.getStr("thirdIndicatorName")).isEqualTo("三级" + college);
        String id = row.getStr("id");
        assertThat(getJ("/hlsq/apply/detail", teacher, "id", id).getJSONObject("data").getStr("title")).isEqualTo(title);

        // The teacher is refused; the approver scores once; a second approval of the same record
        // is refused as already reviewed.
        assertThat(postJ("/hlsq/approval/action", teacher, map("id", id, "score", 8)).getStr("msg")).isEqualTo("您没有权限审核");
        assertThat(postJ("/hlsq/approval/action", approver, map("id", id, "score", 8, "approvalRemark", "好")).getInt("code")).isZero();
        assertThat(postJ("/hlsq/approval/action", approver, map("id", id, "score", 9)).getStr("msg")).isEqualTo("该申请记录已审核");
        JSONObject approved = getJ("/hlsq/approval/detail", approver, "id", id).getJSONObject("data");
        assertThat(approved.getInt("score")).isEqualTo(8);
        assertThat(approved.getStr("approvalUnit")).isEqualTo("学院" + college);
        assertThat(getJ("/hlsq/approval/list", approver, "college", college).getJSONObject("data").getLong("total")).isEqualTo(1);
        // a second score under the same capped third indicator, on another page
        jdbc.update("INSERT INTO hlsq_indicator_apply (id, title, college_no, third_indicator, score, status, is_deleted) VALUES (?, ?, ?, ?, 5, 1, 0)",
                IdUtil.getSnowflakeNextIdStr(), "汇总" + college, college, thirdId);
        // The indicators were created with maxScore 10. Scores of 8 and 5 under one third
        // indicator add up to 13, but the summary caps that at 10. With pageSize 1 the summary
        // still covers both rows, and the apply and approval lists must agree.
        assertThat(getJ("/hlsq/approval/list", approver, "college", college, "pageSize", "1").getJSONObject("data").getStr("scoreSummary"))
                .isEqualTo(getJ("/hlsq/apply/list", teacher, "college", college, "pageSize", "1").getJSONObject("data").getStr("scoreSummary"))
                .isEqualTo("总得分：10，得分：10分，扣分：0分");
        // Sets apply_time to a fixed text form. After an approval edit it must read back
        // unchanged, so that edit leaves apply_time alone.
        jdbc.update("UPDATE hlsq_indicator_apply SET apply_time = '24-01-01 08:00:00' WHERE id = ?", id);
        assertThat(postJ("/hlsq/approval/edit", approver, map("id", id, "title", title, "remark", "改")).getInt("code")).isZero();
        assertThat(jdbc.queryForObject("SELECT apply_time FROM hlsq_indicator_apply WHERE id = ?", String.class, id)).isEqualTo("24-01-01 08:00:00");

        // Approving an appeal is refused until one exists. After the teacher appeals, result 1
        // with score 10 moves the record to status 3.
        assertThat(postJ("/hlsq/approval/appealApproval", approver, map("id", id, "appealResult", "1")).getStr("msg")).isEqualTo("该记录暂无申诉信息");
        assertThat(postJ("/hlsq/apply/appeal", teacher, map("id", id, "appealReason", "分数偏低")).getInt("code")).isZero();
        assertThat(postJ("/hlsq/approval/appealApproval", approver, map("id", id, "appealResult", "1", "appealScore", "10")).getInt("code")).isZero();
        assertThat(jdbc.queryForObject("SELECT status FROM hlsq_indicator_apply WHERE id = ?", Integer.class, id)).isEqualTo(3);

        assertThat(getJ("/hlsq/apply/getCollege", teacher).getJSONArray("data").toList(JSONObject.class))
                .anyMatch(o -> college.equals(o.getStr("no")));
        assertThat(getJ("/hlsq/apply/getCollegeUser", teacher, "collegeNo", college).getJSONArray("data").getJSONObject(0).getStr("id")).isEqualTo(approverId);
        assertThat(getJ("/hlsq/apply/getUserOrganInfo", approver).getJSONObject("data").getStr("organNo")).isEqualTo(college);
        // Zero for this approver, who only holds the college-level job.
        assertThat(getJ("/hlsq/apply/isSchoolLeader", approver).getInt("data")).isZero();
        assertThat(getJ("/hlsq/apply/getFdyCollege", approver, "jobId", "hlsq_approver").getJSONArray("data").getJSONObject(0).getStr("name")).isEqualTo("学院" + college);

        // Apply deletes are limited to the applicant, and approval deletes to approvers. The
        // approver's delete removes the row outright, and after the teacher's own delete the
        // detail answers 403, not 404.
        assertThat(postJ("/hlsq/apply/delete", approver, map("ids", Arrays.asList(id))).getStr("msg")).isEqualTo("只能删除本人发起的申请");
        assertThat(postJ("/hlsq/approval/delete", teacher, map("ids", Arrays.asList(id))).getStr("msg")).isEqualTo("您没有权限删除");
        String other = IdUtil.getSnowflakeNextIdStr();
        jdbc.update("INSERT INTO hlsq_indicator_apply (id, title, status, is_deleted) VALUES (?, ?, 0, 0)", other, "删除" + college);
        assertThat(postJ("/hlsq/approval/delete", approver, map("ids", Arrays.asList(other))).getInt("code")).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM hlsq_indicator_apply WHERE id = ?", Integer.class, other)).isZero();
        assertThat(postJ("/hlsq/apply/delete", teacher, map("ids", Arrays.asList(id))).getInt("code")).isZero();
        assertThat(getJ("/hlsq/apply/detail", teacher, "id", id).getInt("code")).isEqualTo(403);
    }

    /**
     * Writes headRows one-cell rows ahead of the data, without a head class. A null cell in a data
     * row is left blank.
     */
    static byte[] xlsx(int headRows, List<List<Object>> rows) {
        List<List<Object>> all = new ArrayList<>();
        for (int i = 0; i < headRows; i++) {
            all.add(Arrays.asList("表头" + i));
        }
        all.addAll(rows);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcel.write(out).sheet("Sheet1").doWrite(all);
        return out.toByteArray();
    }

    JSONObject importFile(String action, byte[] file) throws Exception {
        // The file goes in the multipart part named upload, with the import kind in action. A code
        // of 0 means data holds the process id, and the call then waits on it.
        JSONObject resp = call(multipart("/velvavia/imex/import").file(new MockMultipartFile("upload", "a.xlsx", null, file)).param("action", action), teacher);
        assertThat(resp.getInt("code")).as(resp.toString()).isZero();
        return process(resp.getStr("data"));
    }

    /** Runs an export and answers the rows of the file it hands back. */
    List<Map<Integer, String>> export(String action, Map<String, Object> params) throws Exception {
        JSONObject resp = postJ("/velvavia/imex/export", teacher, map("action", action, "params", params));
        assertThat(resp.getInt("code")).as(resp.toString()).isZero();
        JSONObject detail = process(resp.getStr("data"));
        assertThat(detail.getInt("status")).as(detail.toString()).isEqualTo(1);
        return EasyExcel.read(new ByteArrayInputStream(download(detail.getStr("failFile")))).sheet(0).headRowNumber(0).doReadSync();
    }

    /** The bytes of a file the service hands out. */
    byte[] download(String path) throws Exception {
        // Sent without a token header, so it fetches only what the service serves without one.
        return mvc.perform(get(path)).andReturn().getResponse().getContentAsByteArray();
    }

    @Test
    void importsAndExportsThroughTheFramework() throws Exception {
        String campus = "校区" + RandomUtil.randomNumbers(6);
        // Three header rows, then three data rows. The second and third leave campus and building
        // empty and take them from the row above, so two rooms land under the campus. The third
        // fails on its area text, yet the process still ends with status 1 and a non-empty failure
        // file.
        JSONObject rooms = importFile("hlsq_activity_room_import", xlsx(3, Arrays.asList(
                Arrays.asList(campus, "二号楼", "201", "团委", "排练厅", "60", "已建成", "文艺", "合唱", "钢琴"),
                Arrays.asList(null, null, "202", "团委", "书画室", "30", "已建成", "文艺", "书法", "桌椅"),
                Arrays.asList(null, null, "203", "团委", "坏面积", "abc", "", "", "", ""))));
        assertThat(rooms.getInt("status")).isEqualTo(1);
        assertThat(getJ("/hlsq/activity/list", teacher, "campus", campus).getInt("total")).isEqualTo(2);
        assertThat(rooms.getStr("failFile")).isNotEmpty();

        String first = "导入一级" + RandomUtil.randomNumbers(6);
        // One row with two header rows defines all three levels. The first-level name must then
        // exist exactly once.
        assertThat(importFile("hlsq_indicator_import", xlsx(2, Arrays.asList(
                Arrays.asList(first, "二级", "三级", "标准", "10", "5", "备注")))).getInt("status")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM hlsq_indicator WHERE name = ?", Integer.class, first)).isEqualTo(1);

        String college = "C" + RandomUtil.randomNumbers(6);
        String firstId = indicator("甲" + college, "1", null);
        indicator("丙" + college, "3", indicator("乙" + college, "2", firstId));
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, is_used, is_deleted) VALUES (?, ?, ?, 1, 1, 0)",
                IdUtil.getSnowflakeNextIdStr(), college, "学院" + college);
        jdbc.update("INSERT INTO core_user (id, no, name, is_deleted) VALUES (?, ?, ?, 0)", "u" + college, "u" + college, "申请人" + college);
        List<List<Object>> applies = new ArrayList<>();
        // The header row names the columns. The importer resolves the college, indicator names and
        // applicant name to ids, so apply_person_id becomes the id of the user holding that name.
        applies.add(Arrays.asList("title", "college", "firstIndicatorName", "secondIndicatorName", "thirdIndicatorName", "图片", "link", "apply_person"));
        applies.add(Arrays.asList("导入" + college, "学院" + college, "甲" + college, "乙" + college, "丙" + college, null, "http://a", "申请人" + college));
        assertThat(importFile("hlsq_indicator_apply_import", xlsx(1, applies)).getInt("status")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT apply_person_id FROM hlsq_indicator_apply WHERE title = ?", String.class, "导入" + college)).isEqualTo("u" + college);

        assertThat(export("hlsq_activity_room_export", map("campus", campus)).toString()).contains("排练厅", "书画室");
        assertThat(export("hlsq_indicator_export", map()).toString()).contains(first);

        // A row written straight to the table, so both apply and approval exports filtered by this
        // college must include it.
        jdbc.update("INSERT INTO hlsq_indicator_apply (id, title, college, college_no, status, score, is_deleted) VALUES (?, ?, ?, ?, 1, 7, 0)",
                IdUtil.getSnowflakeNextIdStr(), "导出" + college, "学院" + college, college);
        assertThat(export("hlsq_indicator_apply_export", map("college", college)).toString()).contains("导出" + college);
        assertThat(export("hlsq_indicator_approval_export", map("college", college)).toString()).contains("导出" + college);
    }

    @Autowired
    com.velvavia.core.service.CoreLogService coreLogService;

    /** Imports and exports read while the framework's runner is busy each keep their own rows and report. */
    @Test
    void importsAndExportsQueuedTogetherKeepTheirOwnResults() throws Exception {
        String[] colleges = {"C" + RandomUtil.randomNumbers(6), "C" + RandomUtil.randomNumbers(6)};
        for (String college : colleges) {
            jdbc.update("INSERT INTO hlsq_indicator_apply (id, title, college, college_no, status, score, is_deleted) VALUES (?, ?, ?, ?, 1, 7, 0)",
                    IdUtil.getSnowflakeNextIdStr(), "导出" + college, "学院" + college, college);
        }
        List<Object> head = Arrays.asList("title", "college", "firstIndicatorName", "secondIndicatorName", "thirdIndicatorName", "图片", "link", "apply_person");
        byte[][] files = {xlsx(1, Arrays.asList(head, Arrays.asList("导入" + colleges[0], "无此学院", "甲", "乙", "丙", null, "http://a", "某人"))),
                xlsx(1, Arrays.asList(head, Arrays.asList(null, "学院" + colleges[1], "甲", "乙", "丙", null, "http://a", "某人")))};
        // holds the runner, so both imports and both exports are read before any of them ends
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        // Blocks the runner on the latch until countDown. The four requests below are therefore
        // all queued and read before any of them runs.
        coreLogService.addProcess("hold", Arrays.asList(1), batch -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return 0;
        });
        List<String> ids = new ArrayList<>();
        for (byte[] file : files) {
            // Process ids are kept in request order: indexes 0 and 1 are the imports, 2 and 3 the
            // exports.
            ids.add(call(multipart("/velvavia/imex/import").file(new MockMultipartFile("upload", "a.xlsx", null, file))
                    .param("action", "hlsq_indicator_apply_import"), teacher).getStr("data"));
        }
        for (String college : colleges) {
            ids.add(postJ("/velvavia/imex/export", teacher, map("action", "hlsq_indicator_apply_export", "params", map("college", college))).getStr("data"));
        }
        hold.countDown();
        // The first import's report names its unknown college. The second's reports only the
        // missing title, so one report never carries another's errors.
        assertThat(new String(download(process(ids.get(0)).getStr("failFile")), StandardCharsets.UTF_8)).contains("学院不存在: 无此学院");
        assertThat(new String(download(process(ids.get(1)).getStr("failFile")), StandardCharsets.UTF_8)).contains("标题不能为空").doesNotContain("无此学院");
        for (int i = 0; i < 2; i++) {
            // Each export holds its own college's row and not the other's, so queued exports keep
            // their own params.
            String rows = EasyExcel.read(new ByteArrayInputStream(download(process(ids.get(2 + i)).getStr("failFile")))).sheet(0).doReadSync().toString();
            assertThat(rows).contains("导出" + colleges[i]).doesNotContain("导出" + colleges[1 - i]);
        }

        // the indicator export centres its first two columns without a new workbook style for each cell
        for (int i = 0; i < 30; i++) {
            // Thirty extra rows push the sheet past 30 rows, so a style per cell would take the
            // style count to 30 or more.
            jdbc.update("INSERT INTO hlsq_indicator (id, name, level, sort, is_deleted) VALUES (?, ?, '3', 1, 0)",
                    IdUtil.getSnowflakeNextIdStr(), "样式" + RandomUtil.randomNumbers(8));
        }
        JSONObject styled = process(postJ("/velvavia/imex/export", teacher, map("action", "hlsq_indicator_export", "params", map())).getStr("data"));
        try (org.apache.poi.ss.usermodel.Workbook book = org.apache.poi.ss.usermodel.WorkbookFactory.create(
                new ByteArrayInputStream(download(styled.getStr("failFile"))))) {
            assertThat(book.getSheetAt(0).getPhysicalNumberOfRows()).isGreaterThan(30);
            assertThat(book.getNumCellStyles()).isLessThan(30);
        }
    }

    @Test
    void menusGoToTheCore() {
        // The menus were posted during application startup; at least one body contains the quoted
        // key hlsq_approval.
        assertThat(MENUS).anyMatch(m -> m.contains("\"hlsq_approval\""));
    }
}
