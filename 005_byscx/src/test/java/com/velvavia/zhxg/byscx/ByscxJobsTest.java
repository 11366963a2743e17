/*
 * Drives the byscx HTTP API through MockMvc against a MySQL database, with Redis holding users and
 * an in-process HTTP server recording the menu posts made at startup. Before each test a fresh
 * nine-digit suffix r keys every id, number and name, so runs can share the database without
 * clearing it. Setup creates a class_fdy counsellor, two students linked to them, their Redis
 * entries and a sign-in token. Helpers send requests with the token and a JSON body, upload
 * two-header sheets, poll import and export processes until they end, and flatten user-info
 * groups. Each test then checks the replies and reads tables directly.
 */
package com.velvavia.zhxg.byscx;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.sun.net.httpserver.HttpServer;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.byscx.config.SyncDateConfig;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The student information centre's jobs, called as a client would, against the database byscx_test:
 * a counsellor with two students of their own signs in through the sign-in stand-in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/byscx_test?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8")
@AutoConfigureMockMvc
class ByscxJobsTest {

    /** Where the core service would be: records the menus that DataInitializer posts. */
    static final List<String> MENUS = new CopyOnWriteArrayList<>();
    /**
     * Created during static initialisation, so the server is listening and its port is known
     * before Spring builds the context and asks coreHost for velvavia.host. MENUS is declared
     * first, so it exists before the handler can run.
     */
    static final HttpServer CORE = core();

    static HttpServer core() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Each request to this path is read to the end, recorded in MENUS as UTF-8 text and
            // answered with 200.
            server.createContext("/api/menu/edit", exchange -> {
                try (InputStream body = exchange.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // For a non-empty buffer, read returns -1 at end of stream and never returns
                    // 0, so the loop stops only when the body is exhausted.
                    for (int n; (n = body.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    MENUS.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
                // A length of -1 sends no response body; close then ends the exchange.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            // A static initialiser cannot throw the checked IOException, so it is wrapped and
            // class initialisation fails instead.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs when the test context is built. The supplier reads the port of the already started
     * server, so the app's posts to {host}/api/menu/edit are recorded in MENUS.
     */
    @DynamicPropertySource
    static void coreHost(DynamicPropertyRegistry registry) {
        registry.add("velvavia.host", () -> "http://127.0.0.1:" + CORE.getAddress().getPort());
    }

    /**
     * Field layout stored for job class_fdy: three groups, each naming a table and its shown
     * columns. The literal uses single quotes and bare keys, which Hutool's parser accepts;
     * serialising it again stores standard JSON.
     */
    static final String FIELDS = JSONUtil.toJsonStr(JSONUtil.parseArray("["
            + "{group:'基本信息',groupTable:'CoreUserInfo',column:[{name:'证件号码',field:'idCard',isShow:1}]},"
            + "{group:'奖学金',groupTable:'CoreUserScholarship',column:[{name:'奖学金名称',field:'zxjmc',isShow:1}]},"
            + "{group:'家庭信息',groupTable:'CoreUserFamilyInformation',column:[{name:'亲属姓名',field:'name',isShow:1},"
            + "{name:'联系电话',field:'phone',isShow:1}]}]"));

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    RedisDataService redisDataService;

    /**
     * Nine random digits, new for each test, appended to every id, number and name so that tests
     * do not collide in the shared database.
     */
    String r;
    String teacherId;
    String token;
    /**
     * JUnit builds a new instance for each test method, so this list starts empty and holds
     * student 1 then student 2 after setup.
     */
    final List<String> studentIds = new ArrayList<>();

    /** A counsellor (class_fdy) and two undergraduates in their charge, in the tables and in Redis. */
    @BeforeEach
    void counsellorWithTwoStudents() throws Exception {
        r = RandomUtil.randomNumbers(9);
        // INSERT IGNORE lets these shared rows survive repeat runs, while the REPLACE below
        // rewrites the layout each time so that a change to FIELDS takes effect.
        jdbc.update("INSERT IGNORE INTO core_user_type (id, no, name, flag, is_deleted) VALUES ('byscx_bks', 'bks', '本科生', 2, 0)");
        jdbc.update("INSERT IGNORE INTO core_job (id, name, is_system, is_deleted) VALUES ('class_fdy', '辅导员', 1, 0)");
        jdbc.update("REPLACE INTO core_userinfo_job (id, job_id, ext_json, is_deleted) VALUES ('byscx_fdy', 'class_fdy', ?, 0)", FIELDS);
        teacherId = "T" + r;
        // The number "t" + r is what sso's uniqueId looks up to sign in the counsellor.
        user(teacherId, "t" + r, "辅导员" + r, "1");
        jdbc.update("INSERT INTO core_job_user (id, job_id, user_id, is_deleted) VALUES (?, 'class_fdy', ?, 0)", "J" + r, teacherId);
        for (int i = 1; i <= 2; i++) {
            String id = "S" + r + i;
            user(id, "s" + r + i, "学生" + r + i, "2");
            // Both students share department "D" + r, the filter that the list and export calls
            // use to find exactly these two.
            jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, department_no, department_name, class_name, is_freeze, is_deleted)"
                    + " VALUES (?, ?, ?, ?, '信息学院', '一班', 0, 0)", id, id, "s" + r + i, "D" + r);
            // The duty link makes the counsellor responsible for student i; its id, "L" + r + i,
            // is checked again after the leader imports.
            jdbc.update("INSERT INTO core_user_leader (id, user_id, target_id, job_id, type, is_deleted) VALUES (?, ?, ?, 'class_fdy', 'duty', 0)",
                    "L" + r + i, teacherId, id);
            studentIds.add(id);
        }
        // Without a to parameter, sso returns the token in data rather than redirecting.
        token = ok(get("/velvavia/sso").param("platform", "pc").param("uniqueId", "t" + r), null, null).getStr("data");
    }

    /**
     * Type "2" makes a student, with user type byscx_bks and type name 本科生; any other type gets no
     * type_id and the name 教师. The database row and the Redis entry carry the same id, number and
     * name.
     */
    void user(String id, String no, String name, String type) {
        jdbc.update("INSERT INTO core_user (id, no, name, phone, type_id, enum_type, is_deleted) VALUES (?, ?, ?, '13800000000', ?, '1', 0)",
                id, no, name, "2".equals(type) ? "byscx_bks" : null);
        RedisUser user = new RedisUser();
        user.setId(id);
        user.setNo(no);
        user.setName(name);
        user.setType(type);
        user.setTypeName("2".equals(type) ? "本科生" : "教师");
        user.setEnumType("1");
        redisDataService.saveUser(user);
    }

    /**
     * Returns the parsed reply whatever its code, so callers can check error codes and messages;
     * the header and the body are added only when non-null.
     */
    JSONObject call(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body));
        }
        // Decoded as UTF-8 explicitly, since replies carry Chinese messages.
        return JSONUtil.parseObj(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JSONObject ok(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        JSONObject resp = call(request, token, body);
        // The whole reply serves as the failure description, so a refused call shows its message.
        assertThat(resp.getInt("code")).as(resp.toString()).isEqualTo(0);
        return resp;
    }

    /** Uploads a sheet (a title row, a header row, then the rows) and answers its address. */
    String upload(List<String> header, List<List<String>> rows) throws Exception {
        // Row 1 is the title 导入 and row 2 the header, so an import reads data from the third row;
        // with four scholarship rows the sheet has six rows.
        List<List<String>> all = new ArrayList<>();
        all.add(CollUtil.newArrayList("导入"));
        all.add(header);
        all.addAll(rows);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With no head class given, EasyExcel writes each inner list as one row of plain cells.
        EasyExcel.write(out).sheet("sheet1").doWrite(all);
        return ok(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "data.xlsx", null, out.toByteArray())),
                token, null).getStr("data");
    }

    /** Runs an import or export and waits for its process to finish. */
    JSONObject process(String path, Object body) throws Exception {
        // The reply's data is the process id. Status 0 means the process is still running and any
        // other status must be 1, so a failed process fails the test. 100 polls 100 ms apart allow
        // about ten seconds.
        String id = ok(post(path), token, body).getStr("data");
        for (int i = 0; i < 100; i++) {
            JSONObject detail = ok(get("/velvavia/imex/process").param("id", id), token, null).getJSONObject("data");
            if (detail.getInt("status") != 0) {
                assertThat(detail.getInt("status")).as(detail.toString()).isEqualTo(1);
                return detail;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("process " + id + " did not finish");
    }

    /** The rows of one group of the user-info table layout, as field to value maps. */
    List<Map<String, String>> table(String userId, String groupTable) throws Exception {
        // data.column holds one array per record, each made of {field, value} cells; a field
        // repeated within a record keeps its last value.
        JSONObject data = ok(get("/pc/index/userinfo/table").param("userId", userId).param("groupTable", groupTable), token, null)
                .getJSONObject("data");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Object record : data.getJSONArray("column")) {
            Map<String, String> row = new java.util.HashMap<>();
            for (Object column : (JSONArray) record) {
                row.put(((JSONObject) column).getStr("field"), ((JSONObject) column).getStr("value"));
            }
            rows.add(row);
        }
        return rows;
    }

    @Test
    void dataInitializerSendsTheMenuAndScheduledSyncRuns(@Autowired ScheduledTaskHolder tasks) {
        // DataInitializer runs at startup, so by now its menu posts have reached CORE. The checks
        // cover the redirect menu, the dingding_login config row and that a SyncDateConfig method
        // is scheduled, not that it has run.
        assertThat(MENUS).extracting(menu -> JSONUtil.parseObj(menu).getStr("targetUrl")).contains("/byscx/index/redirect");
        assertThat(jdbc.queryForObject("SELECT config_val FROM core_config_system WHERE id = 'dingding_login'", String.class))
                .isEqualTo("/app/ding");
        assertThat(tasks.getScheduledTasks()).anyMatch(task -> task.getTask().getRunnable() instanceof ScheduledMethodRunnable
                && ((ScheduledMethodRunnable) task.getTask().getRunnable()).getTarget() instanceof SyncDateConfig);
    }

    @Test
    void redirectAndSignIn() throws Exception {
        // With to=pc and type=info, userId is passed on as no; a dash-separated parameter such as
        // a-1-b-2 becomes a&1&b&2 on the mobile list page.
        assertThat(mvc.perform(get("/index/redirect").param("to", "pc").param("type", "info").param("jobId", "j1").param("userId", "s1"))
                .andReturn().getResponse().getRedirectedUrl()).endsWith("/html/manager/index.html#/xshxDetails?jobId=j1&no=s1");
        assertThat(mvc.perform(get("/index/redirect").param("parameter", "a-1-b-2"))
                .andReturn().getResponse().getRedirectedUrl()).endsWith("/html/mobile/index.html#/info/list?a&1&b&2");
        // When to is given, sso redirects to the manager login carrying the token instead of
        // returning it.
        assertThat(mvc.perform(get("/velvavia/sso").param("platform", "pc").param("uniqueId", "t" + r).param("to", "pc"))
                .andReturn().getResponse().getRedirectedUrl()).contains("/html/manager/index.html#/login?token=");
        // an unknown number signs in to no one
        String nobody = ok(get("/velvavia/sso").param("platform", "pc").param("uniqueId", "x" + r), null, null).getStr("data");
        // sso answered code 0 above, yet this token is refused with 401 on a guarded path.
        assertThat(call(get("/pc/index/owner/text"), nobody, null).getInt("code")).isEqualTo(401);
        assertThat(ok(get("/pc/index/owner/text").param("id", teacherId), token, null).getStr("data")).isEmpty();
    }

    @Test
    void listsOfThePcIndex() throws Exception {
        // Each row is named with r, so each keyword search matches exactly the one row inserted
        // here; the organ and grade lists answer without a token.
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, parent, type, is_used, sort, is_deleted) VALUES (?, ?, ?, 1, '', '1', 1, 1, 0)",
                "O" + r, "D" + r, "学院" + r);
        jdbc.update("INSERT INTO core_mode_grade (id, no, name, is_used, sort, is_deleted) VALUES (?, ?, ?, 1, 1, 0)", "G" + r, r, "年级" + r);
        jdbc.update("INSERT INTO core_mode_tag (id, name, is_deleted) VALUES (?, ?, 0)", "TG" + r, "标签" + r);
        jdbc.update("INSERT INTO core_mode_organ_school (id, no, name, is_deleted) VALUES (?, ?, ?, 0)", "SC" + r, r, "校区" + r);
        jdbc.update("INSERT INTO core_config_enum (id, type, name, ext, remark, is_deleted) VALUES (?, ?, '困难', '1', 'r', 0)", "E" + r, "jj" + r);
        // Root "DY" + r, with an empty parent, and child "DZ" + r under it, giving the path
        // 在校r-实习r checked in the list below.
        jdbc.update("INSERT INTO core_user_dynamic (id, name, parent, is_deleted) VALUES (?, ?, '', 0), (?, ?, ?, 0)",
                "DY" + r, "在校" + r, "DZ" + r, "实习" + r, "DY" + r);
        assertThat(ok(get("/pc/index/organ/list").param("keyword", "学院" + r), null, null).getJSONArray("data")).hasSize(1);
        assertThat(ok(get("/pc/index/grade/list").param("keyword", "年级" + r), null, null).getJSONArray("data")).hasSize(1);
        assertThat(ok(get("/pc/index/tag/list").param("keyword", "标签" + r), token, null).getJSONArray("data")).hasSize(1);
        assertThat(ok(get("/pc/index/school/list").param("keyword", "校区" + r), token, null).getJSONArray("data")).hasSize(1);
        assertThat(ok(get("/pc/index/enum/list").param("type", "jj" + r), token, null).getJSONArray("data")).hasSize(1);
        // The filter enumeration's first entry maps key 7 to 毕业.
        assertThat(ok(get("/pc/index/enum/filter"), token, null).getJSONArray("data").getJSONObject(0).getStr("7")).isEqualTo("毕业");
        JSONObject root = CollUtil.findOne(ok(get("/pc/index/dynamic/list"), token, null).getJSONArray("data").toList(JSONObject.class),
                d -> ("在校" + r).equals(d.getStr("label")));
        assertThat(root.getJSONArray("children").getJSONObject(0).getStr("value")).isEqualTo("DZ" + r);
        // Only class_fdy, the counsellor's single job.
        assertThat(ok(get("/pc/index/get/job"), token, null).getJSONArray("data").toList(JSONObject.class))
                .extracting(job -> job.getStr("id")).containsExactly("class_fdy");

        // the counsellor moves one student to a dynamic and sets their statuses
        ok(post("/pc/index/user/dynamic/edit"), token, JSONUtil.createObj().set("userIds", studentIds.subList(0, 1))
                .set("dynamicId", "DZ" + r).set("jjDifficulty", "1").set("address", "校外" + r));
        // One edit touches three tables: dynamic_id on core_user, jj_difficulty on core_user_info
        // and one row in core_user_dynamic_operation, all for student 1 only.
        assertThat(jdbc.queryForObject("SELECT dynamic_id FROM core_user WHERE id = ?", String.class, studentIds.get(0))).isEqualTo("DZ" + r);
        assertThat(jdbc.queryForObject("SELECT jj_difficulty FROM core_user_info WHERE user_id = ?", String.class, studentIds.get(0))).isEqualTo("1");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM core_user_dynamic_operation WHERE target_id = ?", Integer.class, studentIds.get(0)))
                .isEqualTo(1);

        // the student list: in-school students by status, with their dynamic path
        JSONObject list = ok(post("/pc/index/xshx/list"), token, JSONUtil.createObj().set("departmentNo", "D" + r).set("enumType", "1"));
        // Both students match the department and enumType 1; the dynamic column joins the parent
        // and child names with a dash.
        assertThat(list.getInt("total")).isEqualTo(2);
        assertThat(list.getJSONArray("data").toList(JSONObject.class)).extracting(u -> u.getStr("dynamic")).contains("在校" + r + "-实习" + r);
        // Without enumType no student matches, and tag "TG" + r is on no student, so both narrowed
        // lists are empty.
        assertThat(ok(post("/pc/index/xshx/list"), token, JSONUtil.createObj().set("departmentNo", "D" + r)).getInt("total")).isZero();
        assertThat(ok(post("/pc/index/xshx/list"), token, JSONUtil.createObj().set("departmentNo", "D" + r).set("enumType", "1").set("tagId", "TG" + r))
                .getInt("total")).isZero();
    }

    @Test
    void userInfoAndItsEdits() throws Exception {
        String student = studentIds.get(0);
        ok(post("/pc/index/user/info/edit"), token, JSONUtil.createObj().set("userId", student).set("idCard", "ID" + r));
        ok(post("/pc/index/user/enrol/information/edit"), token, JSONUtil.createObj().set("userId", student).set("syd", "杭州"));
        // Sent again with enrollProvince, which is stored in the province column.
        ok(post("/pc/index/user/enrol/information/edit"), token, JSONUtil.createObj().set("userId", student).set("syd", "杭州").set("enrollProvince", "浙江"));
        assertThat(jdbc.queryForObject("SELECT province FROM core_user_enrol_information WHERE user_id = ?", String.class, student)).isEqualTo("浙江");
        ok(post("/pc/index/user/communication/edit"), token, JSONUtil.createObj().set("userId", student).set("dorm", "1-101"));
        ok(post("/pc/index/user/familyInfo/edit"), token, JSONUtil.createObj().set("userId", student).set("name", "父亲" + r));
        // A malformed phone is refused with this message, and the dorm saved above stays
        // unchanged.
        assertThat(call(post("/pc/index/user/communication/edit"), token, JSONUtil.createObj().set("userId", student).set("phone", "123"))
                .getStr("msg")).isEqualTo("手机号不正确");
        // Without userId the edit answers 400.
        assertThat(call(post("/pc/index/user/info/edit"), token, JSONUtil.createObj()).getInt("code")).isEqualTo(400);
        assertThat(jdbc.queryForObject("SELECT syd FROM core_user_enrol_information WHERE user_id = ?", String.class, student)).isEqualTo("杭州");
        assertThat(jdbc.queryForObject("SELECT dorm FROM core_user_communication WHERE user_id = ?", String.class, student)).isEqualTo("1-101");

        // The groups follow the class_fdy layout in FIELDS, so base info shows the idCard set
        // above and the family group is present.
        List<Object> groups = ok(get("/pc/index/user/userInfo").param("id", student).param("jobId", "class_fdy"), token, null)
                .getJSONArray("data");
        JSONObject base = (JSONObject) CollUtil.findOne(groups, g -> "CoreUserInfo".equals(((JSONObject) g).getStr("groupTable")));
        assertThat(base.getJSONArray("column").toList(JSONObject.class)).anyMatch(c -> ("ID" + r).equals(c.getStr("value")));
        assertThat(groups).anyMatch(g -> "CoreUserFamilyInformation".equals(((JSONObject) g).getStr("groupTable")));
        // The family edit sent without an id added a row; its cells include userId as well as the
        // layout's fields.
        Map<String, String> father = table(student, "CoreUserFamilyInformation").get(0);
        assertThat(father).containsEntry("name", "父亲" + r).containsEntry("userId", student);

        // a resident ID card is checked as submitted, whatever is stored
        JSONObject card = JSONUtil.createObj().set("userId", student).set("certificateType", 1);
        // set returns the same object, so each call sends card with its latest idCard. The second
        // number differs only in the last character, fails the check and leaves the stored card as
        // the first one.
        ok(post("/pc/index/user/info/edit"), token, card.set("idCard", "11010519491231002X"));
        assertThat(call(post("/pc/index/user/info/edit"), token, card.set("idCard", "110105194912310021")).getStr("msg")).endsWith("无效");
        assertThat(jdbc.queryForObject("SELECT id_card FROM core_user_info WHERE user_id = ?", String.class, student)).isEqualTo("11010519491231002X");
    }

    @Test
    void importScholarshipsAndFamiliesThenEditAndExport() throws Exception {
        String s1 = "s" + r + "1";
        String s2 = "s" + r + "2";
        List<String> head = Arrays.asList("姓名", "学号", "身份证", "学院", "学年", "奖学金名称", "奖学金金额", "获奖年月", "学期");
        // Of the four rows, two match students; the row with no number and the row with the
        // unknown number "x" + r fail into failFile and save nothing.
        JSONObject done = process("/import/scholarship", JSONUtil.createObj().set("file", upload(head, Arrays.asList(
                Arrays.asList("学生" + r + "1", s1, "", "信息学院", "2023", "一等奖" + r, "8000", "2023-12", "1"),
                Arrays.asList("学生" + r + "2", s2, "", "信息学院", "2023", "二等奖" + r, "5000", "2023-12", "1"),
                Arrays.asList("", "", "", "", "", "无学号", "", "", ""),
                Arrays.asList("路人", "x" + r, "", "", "", "三等奖", "", "", "")))));
        assertThat(done.getInt("success")).isEqualTo(2);
        assertThat(done.getStr("failFile")).isNotEmpty();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM core_user_scholarship WHERE zxjmc = '无学号' OR user_no = ?", Integer.class, "x" + r))
                .isZero();
        // Student 1 sees only their own award.
        assertThat(table(studentIds.get(0), "CoreUserScholarship")).extracting(row -> row.get("zxjmc")).containsExactly("一等奖" + r);

        List<String> family = Arrays.asList("姓名", "学号", "亲属姓名", "关系", "联系电话");
        // The third row pairs s2 with a wrong name and is refused, so a row's name and number must
        // match.
        done = process("/import/family", JSONUtil.createObj().set("file", upload(family, Arrays.asList(
                Arrays.asList("学生" + r + "1", s1, "母亲" + r, "母子", "13900000001"),
                Arrays.asList("学生" + r + "2", s2, "父亲" + r, "父子", "13900000002"),
                Arrays.asList("错名", s2, "某人", "父子", "13900000003")))));
        assertThat(done.getInt("success")).isEqualTo(2);
        Map<String, String> mother = table(studentIds.get(0), "CoreUserFamilyInformation").get(0);
        assertThat(mother.get("name")).isEqualTo("母亲" + r);
        // Sending the row's id updates that row in place: the table still has one row, now with
        // the new phone.
        ok(post("/pc/index/user/familyInfo/edit"), token, JSONUtil.createObj().set("id", mother.get("id"))
                .set("userId", studentIds.get(0)).set("name", "母亲" + r).set("phone", "13911111111"));
        assertThat(table(studentIds.get(0), "CoreUserFamilyInformation")).extracting(row -> row.get("phone")).containsExactly("13911111111");

        JSONObject res = JSONUtil.createObj().set("departmentNo", "D" + r).set("enumType", "1");
        // Gives student 1 a difficulty value for the status group to export.
        jdbc.update("INSERT INTO core_user_info (id, user_id, jj_difficulty, is_deleted) VALUES (?, ?, '一般困难', 0)", "I" + r, studentIds.get(0));
        // Export layout: the scholarship and family groups from FIELDS, with base info dropped,
        // plus a StatusListVo group.
        List<Object> groups = new ArrayList<>(JSONUtil.parseArray(FIELDS).subList(1, 3));
        groups.add(JSONUtil.parseObj("{group:'学生状态',groupTable:'StatusListVo',column:[{name:'经济困难',field:'jjDifficulty',isShow:1}]}"));
        String fields = JSONUtil.toJsonStr(groups);
        // The finished export reports its file's URL in failFile.
        String url = process("/export/export/excel", JSONUtil.createObj().set("json", fields).set("res", res)).getStr("failFile");
        // The part of the URL from FileUploadPath.PREFIX onward is mapped to the local file.
        File file = new File(FileUploadPath.file(url.substring(url.indexOf(FileUploadPath.PREFIX))).getAbsolutePath());
        // headRowNumber(2) skips the two header rows, and cells are keyed by column index.
        List<Map<Integer, String>> rows = EasyExcel.read(file).sheet().headRowNumber(2).doReadSync();
        assertThat(rows).extracting(row -> row.get(0)).contains("一等奖" + r, "二等奖" + r);
        assertThat(rows).extracting(row -> row.get(2)).contains("13911111111", "13900000002");
        assertThat(rows).extracting(row -> row.get(5)).contains("一般困难");
        // Deletes the exported sheet so repeated runs leave no files behind.
        FileUtil.del(file);
    }

    @Test
    void otherImportsAndTheirChecks() throws Exception {
        String s1 = "s" + r + "1";
        // The row with the unknown number "y" + r fails; the matched row sets core_user_info and
        // adds one core_user_status_data row.
        JSONObject done = process("/import/jjkn", JSONUtil.createObj().set("file", upload(Arrays.asList("姓名", "学号", "经济困难"),
                Arrays.asList(Arrays.asList("学生" + r + "1", s1, "一般困难"), Arrays.asList("别人", "y" + r, "一般困难")))));
        assertThat(done.getInt("success")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT jj_difficulty FROM core_user_info WHERE user_id = ?", String.class, studentIds.get(0)))
                .isEqualTo("一般困难");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM core_user_status_data WHERE user_id = ?", Integer.class, studentIds.get(0))).isEqualTo(1);

        jdbc.update("INSERT INTO core_user_dynamic (id, name, parent, is_deleted) VALUES (?, ?, '', 0)", "DY" + r, "动态" + r);
        // Dynamics are matched by name; 无此动态 names no dynamic, so only the first row is applied.
        done = process("/import/import", JSONUtil.createObj().set("file", upload(Arrays.asList("学号", "姓名", "学生动态"),
                Arrays.asList(Arrays.asList(s1, "学生" + r + "1", "动态" + r), Arrays.asList(s1, "学生" + r + "1", "无此动态")))));
        assertThat(done.getInt("success")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT dynamic_id FROM core_user WHERE id = ?", String.class, studentIds.get(0))).isEqualTo("DY" + r);

        // Type 1 tags matched students with student_jxrys; the row pairing s2 with a wrong name
        // fails.
        done = process("/import/jx", JSONUtil.createObj().set("type", "1").set("file", upload(Arrays.asList("姓名", "学号"),
                Arrays.asList(Arrays.asList("学生" + r + "1", s1), Arrays.asList("错名", "s" + r + "2")))));
        assertThat(done.getInt("success")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM core_user_tag WHERE user_no = ? AND tag_id = 'student_jxrys'", Integer.class, s1))
                .isEqualTo(1);

        for (int i = 0; i < 2; i++) { // a second talk-record import updates the student's record
            done = process("/import/user/txth", JSONUtil.createObj().set("file", upload(Arrays.asList("姓名", "学号", "谈话地点"),
                    Arrays.asList(Arrays.asList("学生" + r + "1", s1, "办公室")))));
            assertThat(done.getInt("success")).isEqualTo(1);
        }
        // Two imports for the same student still leave a single talk record.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM core_user_txth WHERE user_no = ?", Integer.class, s1)).isEqualTo(1);

        // A missing file is reported with its name in msg, and a body without any file answers
        // 400.
        assertThat(call(post("/import/scholarship"), token, JSONUtil.createObj().set("file", "/upload/none" + r + ".xlsx")).getStr("msg"))
                .contains("none" + r);
        assertThat(call(post("/import/family"), token, JSONUtil.createObj()).getInt("code")).isEqualTo(400);
    }

    @Test
    void communicationAndCounsellorImports() throws Exception {
        String s1 = "s" + r + "1";
        String s2 = "s" + r + "2";
        // An existing dorm row, 'old', for student 1.
        jdbc.update("INSERT INTO core_user_communication (id, user_id, dorm, is_deleted) VALUES (?, ?, 'old', 0)", "C" + r, studentIds.get(0));
        JSONObject done = process("/import/communication", JSONUtil.createObj().set("file", upload(Arrays.asList("姓名", "学号", "宿舍信息"),
                Arrays.asList(Arrays.asList("学生" + r + "1", s1, "2-202"), Arrays.asList("学生" + r + "2", s2, "3-303")))));
        assertThat(done.getInt("success")).isEqualTo(2);
        // The import leaves one live row per student, and student 1's previous data is archived
        // once in core_user_old_data.
        assertThat(jdbc.queryForList("SELECT dorm FROM core_user_communication WHERE user_id = ? AND is_deleted = 0", String.class,
                studentIds.get(0))).containsExactly("2-202");
        assertThat(jdbc.queryForObject("SELECT dorm FROM core_user_communication WHERE user_id = ?", String.class, studentIds.get(1))).isEqualTo("3-303");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM core_user_old_data WHERE user_no = ? AND table_name = 'core_user_communication'",
                Integer.class, s1)).isEqualTo(1);
        // Registration rows already exist for both numbers at this point, though this test
        // inserted none directly.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM core_user_registration_info WHERE user_no IN (?, ?)", Integer.class, s1, s2)).isEqualTo(2);
        done = process("/import/registration", JSONUtil.createObj().set("file", upload(Arrays.asList("姓名", "学号", "学制", "是否在籍"),
                Arrays.asList(Arrays.asList("学生" + r + "1", s1, "4", "")))));
        assertThat(done.getInt("success")).isEqualTo(1); // an empty 是否在籍 means registered
        // is_register is stored as 1, and the replaced row is archived with the student number in
        // its data.
        assertThat(jdbc.queryForObject("SELECT is_register FROM core_user_registration_info WHERE user_no = ?", Integer.class, s1)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT data FROM core_user_old_data WHERE user_no = ? AND table_name = 'core_user_registration_info'",
                String.class, s1)).contains(s1);

        // a second counsellor takes the second student; the first gives up the first student
        user("T" + r + "b", "t" + r + "b", "辅导员B", "1");
        jdbc.update("INSERT INTO core_job_user (id, job_id, user_id, is_deleted) VALUES (?, 'class_fdy', ?, 0)", "J" + r + "b", "T" + r + "b");
        // Type 1 rows: the first binds s2 to the second counsellor as 年级辅导员, stored as grade; the
        // second unbinds s1 from the first counsellor, soft-deleting "L" + r + "1"; the third
        // fails on the unknown counsellor "x" + r.
        done = process("/import/user/leader", JSONUtil.createObj().set("type", 1).set("file", upload(
                Arrays.asList("学号", "姓名", "辅导员/班主任工号", "辅导员/班主任姓名", "操作类型", "关系类型"), Arrays.asList(
                        Arrays.asList(s2, "学生" + r + "2", "t" + r + "b", "辅导员B", "绑定", "年级辅导员"),
                        Arrays.asList(s1, "学生" + r + "1", "t" + r, "辅导员" + r, "解绑", "责任辅导员"),
                        Arrays.asList(s2, "学生" + r + "2", "x" + r, "无此人", "绑定", "责任辅导员")))));
        assertThat(done.getInt("success")).isEqualTo(2);
        assertThat(done.getStr("failFile")).isNotEmpty();
        assertThat(jdbc.queryForObject("SELECT type FROM core_user_leader WHERE user_id = ? AND target_id = ? AND is_deleted = 0", String.class,
                "T" + r + "b", studentIds.get(1))).isEqualTo("grade");
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_user_leader WHERE id = ?", Integer.class, "L" + r + "1")).isEqualTo(1);

        // the first counsellor releases the second student; the first, released already, is refused
        done = process("/import/user/leader/secure", JSONUtil.createObj().set("type", 1).set("file", upload(
                Arrays.asList("学号", "姓名", "辅导员/班主任工号", "辅导员/班主任姓名", "关系类型"), Arrays.asList(
                        Arrays.asList(s2, "学生" + r + "2", "t" + r, "辅导员" + r, "责任辅导员"),
                        Arrays.asList(s1, "学生" + r + "1", "t" + r, "辅导员" + r, "责任辅导员")))));
        // Only s2 is released; s1's link was soft-deleted above, so that row fails, and the first
        // counsellor is left with no live links.
        assertThat(done.getInt("success")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM core_user_leader WHERE user_id = ? AND is_deleted = 0", Integer.class, teacherId)).isZero();
    }
}
