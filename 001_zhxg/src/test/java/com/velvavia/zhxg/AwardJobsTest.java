/*
 * Runs the award service's endpoints end to end against a MySQL test database, mostly through
 * MockMvc, with file downloads going over the real random port. A local JDK HttpServer answers the
 * calls the service makes to its core host: it records menu edits in MENUS, invents a user for any
 * student number, lists the terms held in TERMS, and serves generated files from
 * FileUploadPath.DIR. The server starts when the class loads, and coreHost hands its port to
 * Spring before the context is built. Helpers sign users in, wrap requests around the JSON code
 * field, upload Excel rows and poll background processes. Tests keep apart in the shared database
 * by naming every row with a fresh no().
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.config.ScheduledTask;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.pojos.dto.imex.im.AwardApprovalImportExcel;
import com.velvavia.zhxg.pojos.dto.imex.im.CourseScoresImportExcel;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The award service's jobs, called as a client would, against the database award_test. A small
 * HTTP server stands where the core service answers (menus, user info, terms, stored files).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/award_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class AwardJobsTest {

    /**
     * Request bodies posted to the menu-edit path, in arrival order. The server's thread writes
     * them and the test thread reads them, hence a copy-on-write list. The initializer test clears
     * it first, so only its own count is seen.
     */
    static final List<String> MENUS = new CopyOnWriteArrayList<>();
    /**
     * Term objects kept as JSON strings. The term-page handler parses and returns every entry, so
     * a term added by one test stays visible to any later sync in the same run.
     */
    static final List<String> TERMS = new CopyOnWriteArrayList<>();
    /**
     * Created in the static initializer, so the port is already bound when coreHost reads it
     * during context setup.
     */
    static final HttpServer CORE = core();

    /**
     * Binds to loopback port 0, so the operating system picks a free port. HttpServer matches
     * contexts by path prefix, so each handler also answers any longer path that starts with its
     * context.
     */
    static HttpServer core() {
        try {
            // A backlog of 0 asks for the system default queue length.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/menu/edit", exchange -> {
                // Stores the body as UTF-8 text and answers code 0, which is all the menu sender
                // is given back.
                MENUS.add(new String(readAll(exchange), StandardCharsets.UTF_8));
                answer(exchange, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            });
            server.createContext("/api/user/get/info", exchange -> {
                // Treats the whole query string as the number by stripping "no=", so
                // "no=T123456789" gives "T123456789". Any extra parameter would stay in the
                // number.
                String no = exchange.getRequestURI().getQuery().replace("no=", "");
                // Builds the user the same way student() stores it in Redis (id "u"+no, name
                // "学生"+no), so both sources agree on who the student is.
                answer(exchange, JSONUtil.createObj().set("code", 0).set("data", JSONUtil.createObj()
                        .set("id", "u" + no).set("no", no).set("name", "学生" + no).set("sex", "1")
                        .set("enrollmentTime", "2023-09-01")).toString().getBytes(StandardCharsets.UTF_8));
            });
            // Ignores any paging parameters and answers every stored term in one data array.
            server.createContext("/api/term/page", exchange -> answer(exchange, JSONUtil.createObj().set("code", 0)
                    .set("data", new JSONArray(TERMS.stream().map(JSONUtil::parseObj).toArray())).toString()
                    .getBytes(StandardCharsets.UTF_8)));
            // generated files, as the platform's host serves them
            server.createContext(FileUploadPath.PREFIX, exchange -> answer(exchange, Files.readAllBytes(
                    new File(FileUploadPath.DIR + exchange.getRequestURI().getPath()).toPath())));
            // No executor is set, so exchanges are handled on the server's default dispatcher
            // thread.
            server.start();
            return server;
        } catch (IOException e) {
            // Wrapped unchecked, because this runs inside a static field initializer that cannot
            // throw IOException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the whole request body into memory with hutool's IoUtil. Menu bodies are small JSON
     * documents.
     */
    static byte[] readAll(HttpExchange exchange) throws IOException {
        return cn.hutool.core.io.IoUtil.readBytes(exchange.getRequestBody());
    }

    /**
     * Sends status 200 with the exact byte length, then closes the response stream, which ends the
     * exchange. For an empty body, a length of 0 makes HttpServer switch to chunked encoding
     * instead of sending no body.
     */
    static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Spring reads this before it creates the context. The supplier yields the server's bound
     * port, so the service's velvavia.host points at the local server rather than a real core
     * host.
     */
    @DynamicPropertySource
    static void coreHost(DynamicPropertyRegistry registry) {
        registry.add("velvavia.host", () -> "http://127.0.0.1:" + CORE.getAddress().getPort());
    }

    /**
     * Handles most calls inside the context, without a network hop.
     */
    @Autowired
    MockMvc mvc;
    /**
     * Resolves relative paths against the random port the server really listens on, so downloads
     * go through the running web server and its file handling.
     */
    @Autowired
    TestRestTemplate rest;
    /**
     * Seeds the core_* tables the service reads, and inspects or adjusts rows that no endpoint
     * exposes.
     */
    @Autowired
    JdbcTemplate jdbc;
    /**
     * Stores users in Redis the way the core service keeps them, which is where student() puts its
     * users before signing in.
     */
    @Autowired
    RedisDataService redis;

    /**
     * Adds the token header and JSON body only when they are non-null. The response is decoded as
     * UTF-8, so Chinese messages survive, then parsed as JSON whatever the HTTP status. Error
     * answers therefore still yield their code and msg for the tests to check.
     */
    JSONObject call(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body));
        }
        // No status expectation is set here. Every pass or fail check rests on the JSON code field
        // the caller reads.
        MvcResult result = mvc.perform(request).andReturn();
        return JSONUtil.parseObj(result.getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Requires code 0, and attaches the full response as the failure description so the service's
     * msg shows in the report.
     */
    JSONObject ok(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        JSONObject resp = call(request, token, body);
        assertThat(resp.getInt("code")).as(resp.toString()).isEqualTo(0);
        return resp;
    }

    /**
     * For the page and list endpoints, data is the array of rows, so callers index into it
     * directly.
     */
    JSONArray list(MockHttpServletRequestBuilder request, String token) throws Exception {
        return ok(request, token, null).getJSONArray("data");
    }

    /**
     * Arguments alternate key then value: obj("a", 1, "b", 2) gives {"a":1,"b":2}. Keys must be
     * Strings, and an odd count throws ArrayIndexOutOfBoundsException when the last key has no
     * value.
     */
    static JSONObject obj(Object... pairs) {
        JSONObject o = JSONUtil.createObj();
        for (int i = 0; i < pairs.length; i += 2) {
            o.set((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /**
     * The body every delete endpoint here takes: a list under "ids".
     */
    static JSONObject ids(String... ids) {
        return obj("ids", Arrays.asList(ids));
    }

    /**
     * Each call signs in afresh as the user with unique id "admin" and returns the token from
     * data. Tests call it once and reuse the token.
     */
    String manager() throws Exception {
        return ok(get("/velvavia/sso").param("platform", "manager").param("uniqueId", "admin"), null, null).getStr("data");
    }

    /** A student known to the platform (in Redis, as the core service keeps users), signed in on the web. */
    String student(String no) throws Exception {
        // The Redis id "u"+no matches the id the local server gives for the same number. The
        // department and grade appear later as collegeName.
        RedisUser user = new RedisUser();
        user.setId("u" + no);
        user.setNo(no);
        user.setName("学生" + no);
        user.setDepartmentName("信息学院");
        user.setGrade("2023");
        // Saved before the sign-in request, so the user is already in Redis when the service
        // handles the sso call.
        redis.saveUser(user);
        return ok(get("/velvavia/sso").param("platform", "web").param("uniqueId", no), null, null).getStr("data");
    }

    /**
     * "T" plus nine random digits, for example "T482019375". It names students, years,
     * organisations, teams and awards alike, so reruns against the same database meet fresh keys
     * and keyword searches match one row.
     */
    static String no() {
        return "T" + RandomUtil.randomNumbers(9);
    }

    /** Waits for a background import or export and answers its progress. */
    JSONObject process(String id) throws Exception {
        // Polls up to 100 times, 100 ms apart, for about ten seconds in all. Status 0 means still
        // running, and any other value stops the loop. If time runs out, the last detail is
        // returned with status 0, so callers asserting status 1 fail there. No token is sent.
        JSONObject detail = null;
        for (int i = 0; i < 100; i++) {
            detail = ok(get("/student/process/detail").param("id", id), null, null).getJSONObject("data");
            if (detail.getInt("status") != 0) {
                break;
            }
            ThreadUtil.sleep(100);
        }
        return detail;
    }

    static <T> T await(Supplier<T> value) {
        // Same ten-second polling as process, with null meaning not yet. An exception thrown by
        // the supplier ends the wait at once.
        for (int i = 0; i < 100; i++) {
            T v = value.get();
            if (v != null) {
                return v;
            }
            ThreadUtil.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Uploads rows laid out as the import templates are (a title row, then the head row); answers the file's address. */
    <T> String excel(String token, Class<T> type, List<T> rows) throws Exception {
        // The workbook is written into memory and uploaded from there, so no temporary file is
        // left behind.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // easypoi's ExportParams title "导入" puts a title row above the head row, so the first data
        // row is the sheet's third row. This is why the profiles import reports "第3行". XSSF makes
        // an .xlsx workbook, matching the uploaded name, and try-with-resources closes it after
        // writing.
        try (Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams("导入", "sheet", ExcelType.XSSF), type, rows)) {
            workbook.write(out);
        }
        // The multipart part must be named "file". Its data is the stored address that later
        // import calls name as their file.
        return ok(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "rows.xlsx", null, out.toByteArray())), token, null).getStr("data");
    }

    byte[] download(String httpPath) {
        // A relative address such as a process's failFile resolves against the running server. An
        // empty body fails with the address in the message.
        byte[] body = rest.getForObject(httpPath, byte[].class);
        assertThat(body).as(httpPath).isNotEmpty();
        return body;
    }

    /**
     * Creates a year through /year/edit with date-only bounds, then looks it up by keyword and
     * requires exactly one match. That holds because the name comes from no(). The answer is the
     * new row's id.
     */
    String addEnrollmentYear(String token, String year) throws Exception {
        ok(post("/year/edit"), token, obj("year", year, "startDate", "2025-09-01", "endDate", "2026-07-01", "sort", 1));
        JSONArray years = list(get("/year/list").param("keyword", year), token);
        assertThat(years).hasSize(1);
        return years.getJSONObject(0).getStr("id");
    }

    @Test
    void indexRedirectsSignsInAndSyncsSchoolYears() throws Exception {
        // With to=manager the redirect targets the manager login page. With no "to" it falls back
        // to the mobile login page.
        MvcResult manager = mvc.perform(get("/index/redirect").param("to", "manager")).andReturn();
        assertThat(manager.getResponse().getRedirectedUrl()).endsWith("/html/manager/index.html#/login");
        MvcResult mobile = mvc.perform(get("/index/redirect")).andReturn();
        assertThat(mobile.getResponse().getRedirectedUrl()).endsWith("/html/mobile/index.html#/login");

        String no = no();
        String token = student(no);
        JSONObject info = ok(get("/get/userInfo").header("token", token), null, null).getJSONObject("data");
        assertThat(info.getStr("name")).isEqualTo("学生" + no);
        // The stored sex "1" comes back shown as "男".
        assertThat(info.getStr("sex")).isEqualTo("男");
        // The college comes from the Redis user's department name, since the local user-info
        // answer carries no department.
        assertThat(info.getStr("collegeName")).isEqualTo("信息学院");
        assertThat(info.getStr("userId")).isEqualTo("u" + no);

        // The term is added before the sync call, so the term page returns it. The sync itself is
        // called without a token.
        String termId = IdUtil.getSnowflakeNextIdStr();
        TERMS.add(obj("id", termId, "years", "2030-2031", "term", "第一学期", "startTime", "2030-09-01", "endTime", "2031-01-20").toString());
        ok(get("/synchronization/year"), null, null);
        JSONArray years = list(get("/app/year/list"), token);
        // The synced year keeps the term's id, which is why the term id can be looked for among
        // the year ids.
        assertThat(years.stream().map(y -> ((JSONObject) y).getStr("id"))).contains(termId);
    }

    /** A school year (sg_year) added by a manager; answers its id. */
    String addSchoolYear(String token, String year) throws Exception {
        // School years take full timestamps, unlike enrolment years, which take plain dates.
        ok(post("/manager/year/edit"), token, obj("year", year, "startTime", "2025-09-01 00:00:00", "endTime", "2026-07-01 00:00:00"));
        JSONArray years = list(get("/manager/year/page").param("keyword", year), token);
        assertThat(years).hasSize(1);
        return years.getJSONObject(0).getStr("id");
    }

    @Test
    void studentAppliesForTheThreeBonusesAndSeesTheirRecords() throws Exception {
        String yearId = addSchoolYear(manager(), no());
        String token = student(no());
        // A government application: the year, two type flags, a reason, and a list of prizes, each
        // with a date, name and issuing body.
        JSONObject government = obj("yearId", yearId, "isSynthesis", 1, "type", 1, "argument", "成绩优异",
                "prizeRecord", Arrays.asList(obj("date", "2024-05", "name", "数学竞赛一等奖", "company", "教育厅")));
        ok(post("/app/government/bonus/edit"), token, government);
        // Posting the same body again for the same year is refused with "重复添加", so a student holds
        // one government application per year.
        JSONObject again = call(post("/app/government/bonus/edit"), token, government);
        assertThat(again.getStr("msg")).isEqualTo("重复添加");
        ok(post("/app/campus/bonus/edit"), token, obj("yearId", yearId, "achievement", "专业第一", "specificStory", "支教"));
        ok(post("/app/student/bonus/edit"), token, obj("yearId", yearId, "type", 2, "argument", "全面发展", "morality", "95",
                "courseList", Arrays.asList(obj("courseName", "高等数学", "credit", "5"))));

        // The unfiltered record list holds all three applications. The type filter then uses 1 for
        // government, 2 for student and 3 for campus, as the info endpoint each id is sent to
        // shows.
        JSONArray records = list(get("/app/bonus/record/list"), token);
        assertThat(records).hasSize(3);
        String governmentId = list(get("/app/bonus/record/list").param("type", "1").param("yearId", yearId), token).getJSONObject(0).getStr("id");
        String studentId = list(get("/app/bonus/record/list").param("type", "2").param("yearId", yearId), token).getJSONObject(0).getStr("id");
        String campusId = list(get("/app/bonus/record/list").param("type", "3").param("yearId", yearId), token).getJSONObject(0).getStr("id");

        // Each info call returns the nested lists saved with the application, such as prizes and
        // courses, not just the flat fields.
        JSONObject gov = ok(get("/app/government/bonus/info").param("id", governmentId), token, null).getJSONObject("data");
        assertThat(gov.getStr("argument")).isEqualTo("成绩优异");
        assertThat(gov.getJSONArray("prizeRecord").getJSONObject(0).getStr("name")).isEqualTo("数学竞赛一等奖");
        JSONObject stu = ok(get("/app/student/bonus/info").param("id", studentId), token, null).getJSONObject("data");
        assertThat(stu.getJSONArray("courseList").getJSONObject(0).getStr("courseName")).isEqualTo("高等数学");
        JSONObject campus = ok(get("/app/campus/bonus/info").param("id", campusId), token, null).getJSONObject("data");
        assertThat(campus.getStr("specificStory")).isEqualTo("支教");
        // The campus record also shows the student's college, taken from the Redis department.
        assertThat(campus.getStr("collegeName")).isEqualTo("信息学院");

        String nextYearId = addSchoolYear(manager(), no());
        // set mutates the shared body, so the repeat on the next line also carries nextYearId. A
        // new year accepts an application again, because the duplicate check is per year.
        ok(post("/app/government/bonus/edit"), token, government.set("yearId", nextYearId));
        assertThat(call(post("/app/government/bonus/edit"), token, government).getStr("msg")).isEqualTo("重复添加");
        JSONObject nextCampus = obj("yearId", nextYearId, "achievement", "专业第一");
        ok(post("/app/campus/bonus/edit"), token, nextCampus);
        assertThat(call(post("/app/campus/bonus/edit"), token, nextCampus).getStr("msg")).isEqualTo("重复添加");
        String other = student(no());
        // A different signed-in student who names an existing application id is refused with
        // "编号有误", for both the government and campus kinds.
        assertThat(call(post("/app/government/bonus/edit"), other, obj("id", governmentId, "yearId", yearId, "isSynthesis", 1, "type", 1, "argument", "改")).getStr("msg")).isEqualTo("编号有误");
        assertThat(call(post("/app/campus/bonus/edit"), other, obj("id", campusId, "yearId", yearId, "achievement", "改")).getStr("msg")).isEqualTo("编号有误");
        // A student application of type 1 without a reason fails validation with code 400 and a
        // message, not with code 0.
        JSONObject missing = call(post("/app/student/bonus/edit"), token, obj("yearId", yearId, "type", 1));
        assertThat(missing.getInt("code")).isEqualTo(400);
        assertThat(missing.getStr("msg")).isEqualTo("请输入申请理由");
    }

    @Test
    void managerKeepsSchoolYearsListsApplicationsAndExportsThem() throws Exception {
        String manager = manager();
        String year = no();
        String yearId = addSchoolYear(manager, year);
        // Editing by id rewrites the row in place. The remark read back through the page endpoint
        // proves the update.
        ok(post("/manager/year/edit"), manager, obj("id", yearId, "year", year, "remark", "改",
                "startTime", "2025-09-01 00:00:00", "endTime", "2026-07-01 00:00:00"));
        assertThat(list(get("/manager/year/page").param("keyword", year), manager).getJSONObject(0).getStr("remark")).isEqualTo("改");
        // A start time later than the end time is refused with this message, and nothing is saved.
        JSONObject wrong = call(post("/manager/year/edit"), manager, obj("year", no(),
                "startTime", "2026-09-01 00:00:00", "endTime", "2026-07-01 00:00:00"));
        assertThat(wrong.getStr("msg")).isEqualTo("开始时间在结束时间之后");

        String no = no();
        String token = student(no);
        // One application of each kind in the same school year, which the manager lists and
        // exports below.
        ok(post("/app/government/bonus/edit"), token, obj("yearId", yearId, "isSynthesis", 0, "type", 2, "argument", "家境困难"));
        ok(post("/app/campus/bonus/edit"), token, obj("yearId", yearId, "achievement", "专业第一"));
        ok(post("/app/student/bonus/edit"), token, obj("yearId", yearId, "type", 1, "argument", "单项突出", "species", "科技创新",
                "courseList", Arrays.asList(obj("courseName", "程序设计", "credit", "4"))));

        // The manager lists are filtered by year and show the applicant's name from the user
        // record.
        JSONArray governments = list(get("/manager/government/list").param("yearId", yearId), manager);
        assertThat(governments).hasSize(1);
        assertThat(governments.getJSONObject(0).getStr("name")).isEqualTo("学生" + no);
        JSONArray students = list(get("/manager/student/list").param("yearId", yearId).param("keyword", "学生" + no), manager);
        assertThat(students.getJSONObject(0).getStr("argument")).isEqualTo("单项突出");
        JSONArray campuses = list(get("/manager/campus/list").param("yearId", yearId), manager);
        assertThat(campuses.getJSONObject(0).getStr("year")).isEqualTo(year);

        Workbook result = WorkbookFactory.create(new java.io.ByteArrayInputStream(download(
                ok(get("/manager/export/college/result").param("yearId", yearId), manager, null).getStr("data"))));
        assertThat(result.getSheetAt(0).getRow(2).getCell(2).getStringCellValue()).isEqualTo(no);
        // Each pair is an export kind and the id of one application. Every export answers a .zip
        // address under the file directory.
        for (String[] export : new String[][]{{"government", governments.getJSONObject(0).getStr("id")},
                {"student", students.getJSONObject(0).getStr("id")}, {"campus", campuses.getJSONObject(0).getStr("id")}}) {
            String zip = ok(get("/manager/export/" + export[0]).param("id", export[1]), manager, null).getStr("data");
            assertThat(zip).as(export[0]).endsWith(".zip");
            // Unpacked straight from disk under FileUploadPath.DIR, then the first file is read as
            // UTF-8 text. The same address is also downloaded over HTTP to show it is served.
            File unzipped = cn.hutool.core.util.ZipUtil.unzip(new File(FileUploadPath.DIR + zip));
            String form = FileUtil.readUtf8String(FileUtil.loopFiles(unzipped).get(0));
            assertThat(form).as(export[0]).contains("学生" + no).contains(year);
            download(zip);
        }

        // Deleting the year removes it from the page result too.
        ok(post("/manager/year/del"), manager, obj("id", yearId));
        assertThat(list(get("/manager/year/page").param("keyword", year), manager)).isEmpty();
    }

    /** Imports rows through /student/import and answers the finished process. */
    JSONObject importRows(String token, String action, String file, JSONObject params) throws Exception {
        // The import answers a process id at once and does the work in the background. The process
        // helper waits, and status 1 means it finished. The whole detail is shown when it did not.
        String processId = ok(post("/student/import"), token, obj("action", action, "file", file, "params", params)).getStr("data");
        JSONObject detail = process(processId);
        assertThat(detail.getInt("status")).as(detail.toString()).isEqualTo(1);
        return detail;
    }

    /** Core data the platform holds: a college with a class, a counsellor of it, and the manager (id 1) allowed for all colleges. */
    String[] coreOrgans() {
        String college = no();
        String clazz = no();
        String fdy = no();
        // Two organisation rows share type 2: a level 1 college and a level 3 class. Each one's id
        // and number are the same random value.
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, type, is_used, sort, is_deleted) VALUES (?, ?, ?, 1, 2, 1, 1, 0), (?, ?, ?, 3, 2, 1, 1, 0)",
                college, college, "学院" + college, clazz, clazz, "班级" + clazz);
        jdbc.update("INSERT INTO core_user (id, no, name, is_deleted) VALUES (?, ?, '辅导员', 0)", fdy, fdy);
        // The counsellor's class_fdy job stores the college id in ext1.
        jdbc.update("INSERT INTO core_job_user (id, user_id, job_id, ext1, is_deleted) VALUES (?, ?, 'class_fdy', ?, 0)", IdUtil.getSnowflakeNextIdStr(), fdy, college);
        // The upsert keeps user id '1' as admin on every run, without a duplicate-key failure.
        jdbc.update("INSERT INTO core_user (id, no, name, is_deleted) VALUES ('1', 'admin', '管理员', 0) ON DUPLICATE KEY UPDATE no = 'admin', is_deleted = 0");
        // Each call adds another award_all_college job for user 1, naming the new college in ext1.
        jdbc.update("INSERT INTO core_job_user (id, user_id, job_id, ext1, is_deleted) VALUES (?, '1', 'award_all_college', ?, 0)", IdUtil.getSnowflakeNextIdStr(), college);
        // Order: college name, class name, counsellor number (also the counsellor's id), college
        // id.
        return new String[]{"学院" + college, "班级" + clazz, fdy, college};
    }

    @Test
    void approvalTeamsProcessesHonourRulesAndAnAwardJudgedAndApproved() throws Exception {
        String manager = manager();
        String[] organs = coreOrgans();
        String teamName = "小组" + no();
        // Teams and other approval objects are created by name, then found again through a keyword
        // search to learn their ids.
        ok(post("/approval/approval-team/edit"), manager, obj("name", teamName));
        String teamId = list(get("/approval/approval-team/page").param("keyword", teamName), manager).getJSONObject(0).getStr("id");
        // The admin member carries the college id as departmentNo. The second member has no
        // department.
        ok(post("/approval/approval-team-member/edit"), manager, obj("teamId", teamId, "no", "admin", "name", "管理员", "departmentNo", organs[3]));
        ok(post("/approval/approval-team-member/edit"), manager, obj("teamId", teamId, "no", no(), "name", "副审"));
        JSONArray members = list(get("/approval/approval-team-member/page").param("teamId", teamId), manager);
        assertThat(members).hasSize(2);
        // The team page reports its member count: 2 after two adds.
        assertThat(list(get("/approval/approval-team/page").param("keyword", teamName), manager).getJSONObject(0).getInt("count")).isEqualTo(2);
        String otherTeam = "小组" + no();
        ok(post("/approval/approval-team/edit"), manager, obj("name", otherTeam));
        String otherTeamId = list(get("/approval/approval-team/page").param("keyword", otherTeam), manager).getJSONObject(0).getStr("id");
        String moved = no();
        ok(post("/approval/approval-team-member/edit"), manager, obj("teamId", teamId, "no", moved, "name", "调动"));
        String movedId = list(get("/approval/approval-team-member/page").param("teamId", teamId).param("keyword", moved), manager).getJSONObject(0).getStr("id");
        // Moving a member is an edit of its teamId. The first team goes from 3 members to 2 and
        // the other from 0 to 1, which the next two checks assert.
        ok(post("/approval/approval-team-member/edit"), manager, obj("id", movedId, "teamId", otherTeamId, "no", moved, "name", "调动"));
        assertThat(list(get("/approval/approval-team/page").param("keyword", teamName), manager).getJSONObject(0).getInt("count")).isEqualTo(2);
        assertThat(list(get("/approval/approval-team/page").param("keyword", otherTeam), manager).getJSONObject(0).getInt("count")).isEqualTo(1);
        // An empty team name fails validation with code 400.
        JSONObject noName = call(post("/approval/approval-team/edit"), manager, obj("name", ""));
        assertThat(noName.getInt("code")).isEqualTo(400);

        String processName = "流程" + no();
        ok(post("/approval/approval-process/edit"), manager, obj("name", processName, "tableType", 1));
        String processId = list(get("/approval/approval-process/page").param("keyword", processName), manager).getJSONObject(0).getStr("id");
        // Binds the team to node 1 of the process.
        JSONObject node = obj("processId", processId, "teamId", teamId, "node", 1, "sort", 1);
        ok(post("/approval/approval-process-team/edit"), manager, node);
        // Binding the same node twice is refused with code 403.
        assertThat(call(post("/approval/approval-process-team/edit"), manager, node).getInt("code")).isEqualTo(403);
        JSONArray nodes = list(get("/approval/approval-process-team/page").param("processName", processName), manager);
        assertThat(nodes.getJSONObject(0).getStr("teamName")).isEqualTo(teamName);

        String ruleName = "规则" + no();
        ok(post("/approval/honor-config/rule/edit"), manager, obj("name", ruleName, "isOpen", 1));
        String ruleId = list(get("/approval/honor-config/rule/page").param("keyword", ruleName), manager).getJSONObject(0).getStr("id");
        // The condition endpoint takes a JSON array of conditions, each with optional child
        // conditions. Its response is not read, and the detail call below shows the result.
        mvc.perform(post("/approval/honor-config/condition/edit").header("token", manager).contentType(MediaType.APPLICATION_JSON)
                .content(JSONUtil.toJsonStr(Arrays.asList(obj("ruleId", ruleId, "name", "纪律", "sort", 1,
                        "childCondition", Arrays.asList(obj("name", "无处分记录", "sort", 1)))))));
        JSONObject rule = ok(get("/approval/honor-config/rule/detail").param("id", ruleId), manager, null).getJSONObject("data");
        assertThat(rule.getJSONArray("conditions").getJSONObject(0).getJSONArray("childCondition").getJSONObject(0).getStr("name")).isEqualTo("无处分记录");
        String conditionId = rule.getJSONArray("conditions").getJSONObject(0).getStr("id");
        // Saving the condition again without childCondition leaves the rule detail with no child
        // list. An edit replaces the children rather than merging them.
        mvc.perform(post("/approval/honor-config/condition/edit").header("token", manager).contentType(MediaType.APPLICATION_JSON)
                .content(JSONUtil.toJsonStr(Arrays.asList(obj("id", conditionId, "ruleId", ruleId, "name", "纪律", "sort", 1)))));
        rule = ok(get("/approval/honor-config/rule/detail").param("id", ruleId), manager, null).getJSONObject("data");
        assertThat(rule.getJSONArray("conditions").getJSONObject(0).getJSONArray("childCondition")).isNull();
        ok(post("/approval/honor-config/rule/delete"), manager, ids(ruleId));

        String award = "奖学金" + no();
        // A rules document stored as a string: one rule with one condition in use, in group 1. The
        // detail endpoint returns it unchanged.
        String rules = JSONUtil.toJsonStr(Arrays.asList(obj("id", "r1", "name", "纪律",
                "conditions", Arrays.asList(obj("id", "c1", "name", "无处分记录", "isUse", 1, "groupNo", 1)))));
        // With isNeedOther 0, the prerequisite check later answers null data.
        ok(post("/approval/honor-config/edit"), manager, obj("name", award, "sort", 1, "isOpen", 1, "isNeedOther", 0, "rules", rules));
        String configId = list(get("/approval/honor-config/page").param("keyword", award), manager).getJSONObject(0).getStr("id");
        assertThat(ok(get("/approval/honor-config/detail").param("id", configId), manager, null).getJSONObject("data").getStr("rules")).isEqualTo(rules);

        String yearId = addEnrollmentYear(manager, no());
        String no = no();
        AwardApprovalImportExcel row = new AwardApprovalImportExcel();
        row.setName("学生" + no);
        row.setNo(no);
        row.setAwardName(award);
        // The imported row names only the student and the award name. The record is linked to the
        // honour config whose name matches.
        importRows(manager, "award", excel(manager, AwardApprovalImportExcel.class, new ArrayList<>(Arrays.asList(row))), obj("yearId", yearId));
        JSONObject record = list(get("/approval/award/page").param("yearId", yearId), manager).getJSONObject(0);
        String id = record.getStr("id");
        assertThat(record.getStr("honorConfigId")).isEqualTo(configId);

        // Judging checks the config's rules against the student's data. With no punishment on
        // record, the one condition matches, and systemAudit 2 is the passing value, as the last
        // test contrasts with 3.
        JSONObject judged = ok(post("/approval/judge"), manager, obj("id", id, "tableType", 1)).getJSONObject("data");
        JSONObject condition = judged.getJSONArray("rules").getJSONObject(0).getJSONArray("conditions").getJSONObject(0);
        assertThat(condition.getBool("matched")).isTrue();
        assertThat(judged.getJSONObject("instance").getInt("systemAudit")).isEqualTo(2);
        // The batch judge over the year answers how many records it judged: here the single one.
        assertThat(ok(post("/approval/judge/batch"), manager, obj("tableType", 1, "yearId", yearId)).getInt("data")).isEqualTo(1);
        assertThat(ok(post("/approval/honor-config/check-prerequisite"), manager, obj("id", id, "tableType", 1)).getStr("data")).isNull();

        // Action 2 at node 1 with an opinion marks the record's manual audit as 1 and ties it to
        // the process. The instance then shows counsellor audit 2, with both team members listed
        // as approvers.
        ok(post("/approval/action"), manager, obj("id", id, "approvalProcessId", processId, "nodeNo", 1, "action", 2, "auditOpinion", "同意"));
        JSONObject detail = ok(get("/approval/award/detail").param("id", id), manager, null).getJSONObject("data");
        assertThat(detail.getInt("manualAudit")).isEqualTo(1);
        assertThat(detail.getStr("approvalProcessId")).isEqualTo(processId);
        String instanceId = list(get("/approval/award/page").param("yearId", yearId), manager).getJSONObject(0).getStr("instanceId");
        JSONObject instance = ok(get("/approval/detail").param("instanceId", instanceId), manager, null).getJSONObject("data");
        assertThat(instance.getJSONObject("instance").getInt("fdyAudit")).isEqualTo(2);
        assertThat(instance.getJSONObject("instance").getStr("fdyApprovers")).contains("管理员").contains("副审");
        // Sets the instance's college audit straight in the table before the whole-year export
        // runs.
        jdbc.update("UPDATE sgg_approval_instance SET college_audit = 2 WHERE id = ?", instanceId);
        // Exports run as processes too, and the produced file's address comes back in the failFile
        // field.
        JSONObject all = process(ok(post("/student/export"), manager, obj("action", "award-all", "params", obj("yearId", yearId))).getStr("data"));
        assertThat(all.getStr("failFile")).endsWith("学年奖学金-荣誉详情表.zip");
        assertThat(download(all.getStr("failFile"))).isNotEmpty();
        // The process has only node 1 bound to a team, so acting at node 2 is refused for lack of
        // permission.
        assertThat(call(post("/approval/action"), manager, obj("id", id, "approvalProcessId", processId, "nodeNo", 2, "action", 2)).getStr("msg")).isEqualTo("没有审核权限");
        JSONObject unknown = call(post("/approval/action"), manager, obj("id", id, "approvalProcessId", processId, "nodeNo", 1, "action", 9));
        assertThat(unknown.getStr("msg")).isEqualTo("未知的操作类型");

        // The auditor and organisation lists answer without a token. The college list and
        // permission check use the manager's token and answer 1, thanks to the award_all_college
        // job rows for user 1.
        assertThat(list(get("/approval/auditor/list").param("keyword", "admin"), null).toString()).contains("管理员");
        assertThat(list(get("/approval/organ/list").param("keyword", organs[0]), null).getJSONObject(0).getStr("name")).isEqualTo(organs[0]);
        assertThat(list(get("/approval/college/list").param("keyword", organs[0]), manager)).hasSize(1);
        assertThat(ok(get("/approval/college/permission/check"), manager, null).getInt("data")).isEqualTo(1);

        // Cleanup runs from records to configs, process nodes, processes, members and teams.
        // Deleting one member brings the team count back to 1, and deleting the team leaves its
        // member page empty.
        ok(post("/approval/award/delete"), manager, ids(id));
        assertThat(list(get("/approval/award/page").param("yearId", yearId), manager)).isEmpty();
        ok(post("/approval/honor-config/delete"), manager, ids(configId));
        ok(post("/approval/approval-process-team/delete"), manager, ids(nodes.getJSONObject(0).getStr("id")));
        ok(post("/approval/approval-process/delete"), manager, ids(processId));
        ok(post("/approval/approval-team-member/delete"), manager, ids(members.getJSONObject(0).getStr("id")));
        assertThat(list(get("/approval/approval-team/page").param("keyword", teamName), manager).getJSONObject(0).getInt("count")).isEqualTo(1);
        ok(post("/approval/approval-team/delete"), manager, ids(teamId));
        assertThat(list(get("/approval/approval-team-member/page").param("teamId", teamId), manager)).isEmpty();
    }

    @Test
    void honourTitlesAndDemonstrationClassesArePagedShownAndDeleted() throws Exception {
        String manager = manager();
        String[] organs = coreOrgans();
        String yearId = addEnrollmentYear(manager, no());
        // An honour import row gives only a name, a number and the honour name.
        com.velvavia.zhxg.pojos.dto.imex.im.HonorApprovalImportExcel honor = new com.velvavia.zhxg.pojos.dto.imex.im.HonorApprovalImportExcel();
        honor.setName("学生甲");
        honor.setNo(no());
        honor.setHonorName("三好学生");
        importRows(manager, "honor", excel(manager, com.velvavia.zhxg.pojos.dto.imex.im.HonorApprovalImportExcel.class, new ArrayList<>(Arrays.asList(honor))), obj("yearId", yearId));
        String honorId = list(get("/approval/honor/page").param("yearId", yearId), manager).getJSONObject(0).getStr("id");
        assertThat(ok(get("/approval/honor/detail").param("id", honorId), manager, null).getJSONObject("data").getStr("honorName")).isEqualTo("三好学生");
        ok(post("/approval/honor/delete"), manager, ids(honorId));
        assertThat(list(get("/approval/honor/page").param("yearId", yearId), manager)).isEmpty();

        // A class row names the college and class created by coreOrgans, and the counsellor by
        // name and by the seeded number.
        com.velvavia.zhxg.pojos.dto.imex.im.HonorClassImportExcel clazz = new com.velvavia.zhxg.pojos.dto.imex.im.HonorClassImportExcel();
        clazz.setDepartmentName(organs[0]);
        clazz.setClassName(organs[1]);
        clazz.setFdy("辅导员");
        clazz.setFdyNo(organs[2]);
        importRows(manager, "honor-class", excel(manager, com.velvavia.zhxg.pojos.dto.imex.im.HonorClassImportExcel.class, new ArrayList<>(Arrays.asList(clazz))), obj("yearId", yearId));
        String classId = list(get("/approval/honor-class/page").param("yearId", yearId), manager).getJSONObject(0).getStr("id");
        assertThat(ok(get("/approval/honor-class/detail").param("id", classId), manager, null).getJSONObject("data").toString()).contains(organs[1]);
        ok(post("/approval/honor-class/delete"), manager, ids(classId));
        assertThat(list(get("/approval/honor-class/page").param("yearId", yearId), manager)).isEmpty();
    }

    @Test
    void enrolmentYearsAreListedEditedShownSelectedAndDeleted() throws Exception {
        String manager = manager();
        String year = no();
        String id = addEnrollmentYear(manager, year);
        // A second year with an existing name is refused with "该学年名称已存在".
        JSONObject duplicate = call(post("/year/edit"), manager, obj("year", year, "startDate", "2025-09-01", "endDate", "2026-07-01"));
        assertThat(duplicate.getStr("msg")).isEqualTo("该学年名称已存在");
        // A start date after the end date is refused, with wording different from the school-year
        // check.
        JSONObject backwards = call(post("/year/edit"), manager, obj("year", no(), "startDate", "2026-09-01", "endDate", "2026-07-01"));
        assertThat(backwards.getStr("msg")).isEqualTo("开始时间不能在结束时间之后");
        ok(post("/year/edit"), manager, obj("id", id, "year", year, "startDate", "2025-09-01", "endDate", "2026-06-30", "remark", "改"));
        JSONObject detail = ok(get("/year/detail").param("id", id), manager, null).getJSONObject("data");
        assertThat(detail.getStr("endDate")).isEqualTo("2026-06-30");
        assertThat(detail.getStr("remark")).isEqualTo("改");
        // The select list answers without a token and includes the new year's id and name.
        assertThat(list(get("/year/select"), null).toString()).contains(id).contains(year);
        ok(post("/year/del"), manager, obj("id", id));
        assertThat(list(get("/year/list").param("keyword", year), manager)).isEmpty();
    }

    @Test
    void studentDataIsSyncedImportedPagedExportedAndDeleted() throws Exception {
        String manager = manager();
        String schoolYear = no();
        String no = no();
        String userId = IdUtil.getSnowflakeNextIdStr();
        // Seeds the core tables the sync reads: a user, the student's details with grade 2023, one
        // course grade whose credits carry spaces, and a punishment keyed by user number for the
        // school year.
        jdbc.update("INSERT INTO core_user (id, no, name, sex, is_deleted) VALUES (?, ?, ?, 1, 0)", userId, no, "学生" + no);
        jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, department_name, class_name, is_deleted) VALUES (?, ?, ?, '2023', '信息学院', '软件1班', 0)",
                IdUtil.getSnowflakeNextIdStr(), userId, no);
        jdbc.update("INSERT INTO core_user_grades (id, user_id, school_year, course_name, credits, exam_scores, is_deleted) VALUES (?, ?, ?, '大学英语', ' 3.5 ', '88', 0)",
                IdUtil.getSnowflakeNextIdStr(), userId, schoolYear);
        jdbc.update("INSERT INTO core_user_punish (id, user_no, school_year, punish_type, is_deleted) VALUES (?, ?, ?, '警告', 0)",
                IdUtil.getSnowflakeNextIdStr(), no, schoolYear);

        // The sync answers at once and runs in the background. Its first visible effect is an
        // enrolment-year row named after the school year, which await polls for.
        ok(post("/student/sync/" + schoolYear), manager, null);
        String yearId = await(() -> jdbc.queryForList("SELECT id FROM sgg_enrollment_year WHERE year = ?", String.class, schoolYear)
                .stream().findFirst().orElse(null));
        // once the background sync has run, the year is throttled
        assertThat(call(post("/student/sync/" + schoolYear), manager, null).getInt("code")).isEqualTo(429);
        // The punishment shows up asynchronously, so the page is polled until it holds a row. The
        // checked exception from list is rewrapped, because a Supplier cannot throw it.
        JSONArray punishments = await(() -> {
            try {
                JSONArray rows = list(get("/student/punishment/page").param("yearId", yearId), manager);
                return rows.isEmpty() ? null : rows;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertThat(punishments.getJSONObject(0).getStr("punishmentType")).isEqualTo("警告");
        JSONObject profile = list(get("/student/profiles/page").param("keyword", no), manager).getJSONObject(0);
        assertThat(profile.getStr("enrollmentYear")).isEqualTo("2023");
        String profileId = profile.getStr("id");
        JSONArray synced = list(get("/student/course/page").param("studentId", profileId), manager);
        // The credits ' 3.5 ' were stored as 3.5, so comparing by BigDecimal value passes whatever
        // the scale.
        assertThat(synced.getJSONObject(0).getBigDecimal("credits")).isEqualByComparingTo("3.5");

        List<CourseScoresImportExcel> rows = new ArrayList<>();
        // Three rows share the student's name. The first has his number, the second an empty
        // number, and the third an unknown number. Two succeed, so the empty-number row still
        // lands on him, while the unknown number fails with "未在学生信息表中找到" in the fail file.
        for (String[] r : new String[][]{{no, "高等数学", "5"}, {"", "线性代数", "3"}, {no(), "物理", "2"}}) {
            CourseScoresImportExcel row = new CourseScoresImportExcel();
            row.setStudentName("学生" + no);
            row.setStudentNo(r[0]);
            row.setEnrollmentYear("2023");
            row.setCourse(r[1]);
            row.setCredits(r[2]);
            row.setFinalScore("90");
            rows.add(row);
        }
        JSONObject imported = importRows(manager, "course", excel(manager, CourseScoresImportExcel.class, rows), null);
        assertThat(imported.getInt("success")).isEqualTo(2);
        assertThat(new String(download(imported.getStr("failFile")), StandardCharsets.UTF_8)).contains("未在学生信息表中找到");
        JSONArray courses = list(get("/student/course/page").param("studentId", profileId), manager);
        // The synced course and the two imported ones: 1 + 2 = 3 courses.
        assertThat(courses.stream().map(c -> ((JSONObject) c).getStr("course"))).containsExactlyInAnyOrder("大学英语", "高等数学", "线性代数");
        // An unknown import action is refused with "导入ID不存在" before any file is read.
        assertThat(call(post("/student/import"), manager, obj("action", "nothing", "file", "/upload/x.xlsx")).getStr("msg")).isEqualTo("导入ID不存在");

        com.velvavia.zhxg.pojos.dto.imex.im.PhysicalFitnessImportExcel fitness = new com.velvavia.zhxg.pojos.dto.imex.im.PhysicalFitnessImportExcel();
        fitness.setStudentName("学生" + no);
        fitness.setStudentNo(no);
        fitness.setScore("80");
        fitness.setGradeLevel("良好");
        importRows(manager, "physical", excel(manager, com.velvavia.zhxg.pojos.dto.imex.im.PhysicalFitnessImportExcel.class,
                new ArrayList<>(Arrays.asList(fitness))), obj("yearId", yearId));
        String fitnessId = list(get("/student/physical/page").param("yearId", yearId), manager).getJSONObject(0).getStr("id");

        // The course export for the profile has 5 physical rows: 2 leading rows plus 3 courses.
        String exportId = ok(post("/student/export"), manager, obj("action", "course", "params", obj("studentId", profileId))).getStr("data");
        JSONObject export = process(exportId);
        assertThat(export.getInt("status")).isEqualTo(1);
        Workbook book = WorkbookFactory.create(new java.io.ByteArrayInputStream(download(export.getStr("failFile"))));
        assertThat(book.getSheetAt(0).getPhysicalNumberOfRows()).isEqualTo(5);
        JSONObject profilesExport = process(ok(post("/student/export"), manager, obj("action", "profiles", "params", obj("yearId", yearId))).getStr("data"));
        // The profiles export's first cell is the year name followed by "学年学生信息".
        assertThat(WorkbookFactory.create(new java.io.ByteArrayInputStream(download(profilesExport.getStr("failFile")))).getSheetAt(0).getRow(0).getCell(0).getStringCellValue())
                .isEqualTo(schoolYear + "学年学生信息");
        // An unknown export action answers code 500.
        assertThat(call(post("/student/export"), manager, obj("action", "nothing")).getInt("code")).isEqualTo(500);

        String template = ok(get("/student/template").param("action", "course"), manager, null).getStr("data");
        Workbook blank = WorkbookFactory.create(new java.io.ByteArrayInputStream(download(template)));
        // The course template's second row is the head row, beginning with "学生姓名".
        assertThat(blank.getSheetAt(0).getRow(1).getCell(0).getStringCellValue()).isEqualTo("学生姓名");

        // Deleting one of the three courses leaves 2.
        ok(post("/student/course/del"), manager, ids(courses.getJSONObject(0).getStr("id")));
        assertThat(list(get("/student/course/page").param("studentId", profileId), manager)).hasSize(2);
        ok(post("/student/physical/del"), manager, ids(fitnessId));
        assertThat(list(get("/student/physical/page").param("yearId", yearId), manager)).isEmpty();
        ok(post("/student/punishment/del"), manager, ids(punishments.getJSONObject(0).getStr("id")));
        ok(post("/student/profiles/del"), manager, ids(profileId));
        assertThat(list(get("/student/profiles/page").param("keyword", no), manager)).isEmpty();
        // Deleting profiles with an empty id list fails validation with code 400.
        assertThat(call(post("/student/profiles/del"), manager, obj("ids", new ArrayList<>())).getInt("code")).isEqualTo(400);
        // The sync without a year path segment also answers code 0.
        ok(post("/student/sync"), manager, null);
    }

    @Test
    void importsNameAClassSharedByTwoCollegesReportSheetRowsAndKeepNamedAwards() throws Exception {
        String manager = manager();
        String[] organs = coreOrgans();
        String other = no();
        // A second level 3 organisation with the same class name but another id. The class import
        // below still yields exactly one record.
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, type, is_used, sort, is_deleted) VALUES (?, ?, ?, 3, 2, 1, 1, 0)",
                other, other, organs[1]);
        String yearId = addEnrollmentYear(manager, no());
        com.velvavia.zhxg.pojos.dto.imex.im.HonorClassImportExcel clazz = new com.velvavia.zhxg.pojos.dto.imex.im.HonorClassImportExcel();
        clazz.setDepartmentName(organs[0]);
        clazz.setClassName(organs[1]);
        clazz.setFdy("辅导员");
        clazz.setFdyNo(organs[2]);
        importRows(manager, "honor-class", excel(manager, com.velvavia.zhxg.pojos.dto.imex.im.HonorClassImportExcel.class,
                new ArrayList<>(Arrays.asList(clazz))), obj("yearId", yearId));
        assertThat(list(get("/approval/honor-class/page").param("yearId", yearId), manager)).hasSize(1);

        com.velvavia.zhxg.pojos.dto.imex.im.ProfilesImportExcel nameless = new com.velvavia.zhxg.pojos.dto.imex.im.ProfilesImportExcel();
        nameless.setNo(no());
        // A profile row with only a number fails, and the fail file reports it as sheet row 3,
        // counting the title and head rows.
        JSONObject profiles = importRows(manager, "profiles", excel(manager, com.velvavia.zhxg.pojos.dto.imex.im.ProfilesImportExcel.class,
                new ArrayList<>(Arrays.asList(nameless))), obj("yearId", yearId));
        assertThat(new String(download(profiles.getStr("failFile")), StandardCharsets.UTF_8)).contains("第3行：姓名不能为空");

        String no = no();
        AwardApprovalImportExcel named = new AwardApprovalImportExcel();
        named.setName("学生" + no);
        named.setNo(no);
        named.setAwardName("奖学金" + no);
        importRows(manager, "award", excel(manager, AwardApprovalImportExcel.class, new ArrayList<>(Arrays.asList(named))), obj("yearId", yearId));
        // A second award row for the same student without an award name is also kept, giving 2
        // records, one of them with the named award.
        AwardApprovalImportExcel blank = new AwardApprovalImportExcel();
        blank.setName("学生" + no);
        blank.setNo(no);
        importRows(manager, "award", excel(manager, AwardApprovalImportExcel.class, new ArrayList<>(Arrays.asList(blank))), obj("yearId", yearId));
        JSONArray awards = list(get("/approval/award/page").param("yearId", yearId), manager);
        assertThat(awards).hasSize(2);
        assertThat(awards.stream().map(a -> ((JSONObject) a).getStr("awardName"))).contains("奖学金" + no);
    }

    @Autowired
    com.velvavia.core.service.CoreLogService coreLogService;

    /** Keeps the background runner busy until the answered latch is counted down. */
    java.util.concurrent.CountDownLatch holdRunner() {
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        // Queues a process named "hold" over a single-item batch. Its task blocks on the latch, so
        // processes queued after it wait until the test counts the latch down. An interrupt while
        // waiting is rethrown unchecked.
        coreLogService.addProcess("hold", Arrays.asList(1), batch -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return 0;
        });
        return hold;
    }

    @Test
    void courseExportsQueuedTogetherEachWriteTheirOwnRows() throws Exception {
        String manager = manager();
        String[] students = {IdUtil.getSnowflakeNextIdStr(), IdUtil.getSnowflakeNextIdStr()};
        for (String student : students) {
            // Course rows go straight into the award tables, 2 credits each, under two new student
            // ids. Each course is named after its student.
            jdbc.update("INSERT INTO sgg_course_scores (id, student_id, course, credits, is_deleted) VALUES (?, ?, ?, 2, 0)",
                    IdUtil.getSnowflakeNextIdStr(), student, "课程" + student);
        }
        // holds the background runner, so both exports are prepared before either writes its file
        java.util.concurrent.CountDownLatch hold = holdRunner();
        String first = ok(post("/student/export"), manager, obj("action", "course", "params", obj("studentId", students[0]))).getStr("data");
        String second = ok(post("/student/export"), manager, obj("action", "course", "params", obj("studentId", students[1]))).getStr("data");
        // Released only after both exports are queued, so both are prepared while the runner is
        // held.
        hold.countDown();
        for (String[] export : new String[][]{{first, students[0]}, {second, students[1]}}) {
            Workbook book = WorkbookFactory.create(new java.io.ByteArrayInputStream(download(process(export[0]).getStr("failFile"))));
            // Each file has 3 rows, 2 leading rows plus one course, and that course belongs to the
            // export's own student. The second export does not overwrite the first's rows.
            assertThat(book.getSheetAt(0).getPhysicalNumberOfRows()).isEqualTo(3);
            assertThat(book.getSheetAt(0).getRow(2).getCell(3).getStringCellValue()).isEqualTo("课程" + export[1]);
        }
    }

    @Test
    void importsQueuedTogetherEachKeepTheirYearAndFilesOutsideStaticAreRefused() throws Exception {
        String manager = manager();
        // Two enrolment years, one per import, so each import's yearId can be checked separately.
        String[] years = {addEnrollmentYear(manager, no()), addEnrollmentYear(manager, no())};
        String[] files = new String[2];
        for (int i = 0; i < 2; i++) {
            com.velvavia.zhxg.pojos.dto.imex.im.PhysicalFitnessImportExcel fitness = new com.velvavia.zhxg.pojos.dto.imex.im.PhysicalFitnessImportExcel();
            String no = no();
            fitness.setStudentName("学生" + no);
            fitness.setStudentNo(no);
            fitness.setScore("80");
            fitness.setGradeLevel("良好");
            files[i] = excel(manager, com.velvavia.zhxg.pojos.dto.imex.im.PhysicalFitnessImportExcel.class, new ArrayList<>(Arrays.asList(fitness)));
        }
        // holds the background runner, so both imports are read before either saves its rows
        java.util.concurrent.CountDownLatch hold = holdRunner();
        // Both imports are queued while the runner is held, each with its own file and year.
        String first = ok(post("/student/import"), manager, obj("action", "physical", "file", files[0], "params", obj("yearId", years[0]))).getStr("data");
        String second = ok(post("/student/import"), manager, obj("action", "physical", "file", files[1], "params", obj("yearId", years[1]))).getStr("data");
        hold.countDown();
        process(first);
        process(second);
        for (String year : years) {
            // Each year ends with exactly one fitness row, so neither import's year leaked into
            // the other.
            assertThat(list(get("/student/physical/page").param("yearId", year), manager)).hasSize(1);
        }
        // A file path that climbs out of the upload area is refused with "文件路径不合法".
        assertThat(call(post("/student/import"), manager, obj("action", "physical", "file", "../pom.xml")).getStr("msg")).isEqualTo("文件路径不合法");
    }

    @Autowired
    ScheduledTask scheduledTask;
    @Autowired
    com.velvavia.zhxg.config.DataInitializer dataInitializer;
    @Autowired
    com.velvavia.zhxg.config.DataInitializerImpl dataInitializerImpl;

    @Test
    void initializersSendMenusSchedulerSyncsAndSignInRedirects() throws Exception {
        // Cleared first, because MENUS is shared across the whole test run.
        MENUS.clear();
        dataInitializer.init();
        dataInitializerImpl.init();
        // The two initializers send 16 menus in all. The first carries "奖学金-荣誉", and the last
        // carries the manager menu key and its redirect address.
        assertThat(MENUS).hasSize(16);
        assertThat(MENUS.get(0)).contains("奖学金-荣誉");
        assertThat(MENUS.get(15)).contains("manager_stipend_award").contains("/award/index/redirect?to=manager");

        String termId = IdUtil.getSnowflakeNextIdStr();
        TERMS.add(obj("id", termId, "years", "2031-2032", "term", "第二学期", "startTime", "2032-02-20", "endTime", "2032-07-01").toString());
        // The scheduled term sync stores the term in sg_year under the term's id, with the term
        // name as remark.
        scheduledTask.scheduledTask();
        assertThat(jdbc.queryForObject("SELECT remark FROM sg_year WHERE id = ?", String.class, termId)).isEqualTo("第二学期");
        // Runs once before this test's rows exist, then again after the user, student, grade and
        // enrolment year are seeded. The second run produces one course score for the student.
        scheduledTask.syncStudentData();
        String schoolYear = no();
        String userId = IdUtil.getSnowflakeNextIdStr();
        String sno = no();
        jdbc.update("INSERT INTO core_user (id, no, name, sex, is_deleted) VALUES (?, ?, ?, 1, 0)", userId, sno, "学生" + sno);
        jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, is_deleted) VALUES (?, ?, ?, '2023', 0)", IdUtil.getSnowflakeNextIdStr(), userId, sno);
        jdbc.update("INSERT INTO core_user_grades (id, user_id, school_year, course_name, exam_scores, is_deleted) VALUES (?, ?, ?, '大学英语', '88', 0)", IdUtil.getSnowflakeNextIdStr(), userId, schoolYear);
        jdbc.update("INSERT INTO sgg_enrollment_year (id, year, is_deleted) VALUES (?, ?, 0)", IdUtil.getSnowflakeNextIdStr(), schoolYear);
        scheduledTask.syncStudentData();
        String scores = "SELECT COUNT(*) FROM sgg_course_scores c JOIN sgg_profiles p ON p.id = c.student_id WHERE p.no = ?";
        assertThat(jdbc.queryForObject(scores, Integer.class, sno)).isEqualTo(1);
        // a score too long for its column makes saving the new scores fail; the year's old scores stay
        jdbc.update("INSERT INTO core_user_grades (id, user_id, school_year, course_name, exam_scores, is_deleted) VALUES (?, ?, ?, '高等数学', '12345678901234', 0)", IdUtil.getSnowflakeNextIdStr(), userId, schoolYear);
        scheduledTask.syncStudentData();
        assertThat(jdbc.queryForObject(scores, Integer.class, sno)).isEqualTo(1);
        // Soft-deletes this user's grades, so later syncs in the shared database no longer meet
        // the failing row.
        jdbc.update("UPDATE core_user_grades SET is_deleted = 1 WHERE user_id = ?", userId);

        String no = no();
        student(no);
        // With "to", sso redirects to the chosen login page with the token in the URL fragment,
        // instead of answering JSON.
        MvcResult web = mvc.perform(get("/velvavia/sso").param("platform", "web").param("uniqueId", no).param("to", "mobile")).andReturn();
        assertThat(web.getResponse().getRedirectedUrl()).contains("/html/mobile/index.html#/login?token=");
        MvcResult manager = mvc.perform(get("/velvavia/sso").param("platform", "manager").param("uniqueId", "admin").param("to", "manager")).andReturn();
        assertThat(manager.getResponse().getRedirectedUrl()).contains("/html/manager/index.html#/login?token=");
        // A manager endpoint called without a token answers code 401.
        assertThat(call(get("/manager/year/page"), null, null).getInt("code")).isEqualTo(401);
    }

    @Test
    void judgementPassesWhenEveryRuleHasAMatchingGroupAndSkipsUnusedConditions() throws Exception {
        String manager = manager();
        String yearId = addEnrollmentYear(manager, no());
        String award = "奖学金" + no();
        // Rule r1 has one condition. Rule r2 has two conditions in use in group 1 and one unused
        // condition in group 2.
        String rules = JSONUtil.toJsonStr(Arrays.asList(
                obj("id", "r1", "name", "纪律", "conditions", Arrays.asList(obj("id", "a", "name", "无处分记录", "isUse", 1, "groupNo", 1))),
                obj("id", "r2", "name", "学业", "conditions", Arrays.asList(obj("id", "b", "name", "无挂科", "isUse", 1, "groupNo", 1),
                        obj("id", "c", "name", "体质健康优秀", "isUse", 1, "groupNo", 1), obj("id", "d", "name", "其他", "isUse", 0, "groupNo", 2)))));
        // With isNeedOther 0, judgement rests on the rules alone.
        ok(post("/approval/honor-config/edit"), manager, obj("name", award, "isNeedOther", 0, "rules", rules));
        String clean = no();
        String punished = no();
        List<AwardApprovalImportExcel> rows = new ArrayList<>();
        for (String no : new String[]{clean, punished}) {
            AwardApprovalImportExcel row = new AwardApprovalImportExcel();
            row.setName("学生" + no);
            row.setNo(no);
            row.setAwardName(award);
            rows.add(row);
        }
        importRows(manager, "award", excel(manager, AwardApprovalImportExcel.class, rows), obj("yearId", yearId));
        // A punishment import for the second student only. Its document number is random, so
        // repeated runs do not clash.
        com.velvavia.zhxg.pojos.dto.imex.im.SchoolPunishmentImportExcel punishment = new com.velvavia.zhxg.pojos.dto.imex.im.SchoolPunishmentImportExcel();
        punishment.setName("学生" + punished);
        punishment.setNo(punished);
        punishment.setEnrollmentYear("2023");
        punishment.setCfwh("校字" + no());
        punishment.setPunishmentType("警告");
        importRows(manager, "punishment", excel(manager, com.velvavia.zhxg.pojos.dto.imex.im.SchoolPunishmentImportExcel.class,
                new ArrayList<>(Arrays.asList(punishment))), obj("yearId", yearId));

        for (Object o : list(get("/approval/award/page").param("yearId", yearId), manager)) {
            JSONObject record = (JSONObject) o;
            JSONObject judged = ok(post("/approval/judge"), manager, obj("id", record.getStr("id"), "tableType", 1)).getJSONObject("data");
            // Only r2's two conditions in use are reported, and the unused one is skipped. The
            // fitness condition reads "体质健康优秀-无数据", since neither student has a fitness record.
            JSONArray study = judged.getJSONArray("rules").getJSONObject(1).getJSONArray("conditions");
            assertThat(study).hasSize(2);
            assertThat(study.getJSONObject(1).getStr("resultDesc")).isEqualTo("体质健康优秀-无数据");
            boolean isClean = record.getStr("no").equals(clean);
            // The clean student passes with 2 even though the fitness condition has no data. The
            // punished student gets 3, and r1's studentValue reads "有处分记录" instead of "无处分记录".
            assertThat(judged.getJSONObject("instance").getInt("systemAudit")).as(record.getStr("no")).isEqualTo(isClean ? 2 : 3);
            assertThat(judged.getJSONArray("rules").getJSONObject(0).getJSONArray("conditions").getJSONObject(0).getStr("studentValue"))
                    .isEqualTo(isClean ? "无处分记录" : "有处分记录");
        }
        // A table type other than the known ones is refused with "未知的业务表类型" before the id is
        // looked up.
        JSONObject unknownType = call(post("/approval/judge"), manager, obj("id", "x", "tableType", 7));
        assertThat(unknownType.getStr("msg")).isEqualTo("未知的业务表类型");
    }
}
