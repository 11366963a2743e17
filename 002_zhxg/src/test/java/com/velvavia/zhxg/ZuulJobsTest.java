/*
 * Drives the service's sign-in, /zuul and file-upload endpoints through MockMvc as a client would,
 * against a MySQL database that the static block drops before the Spring context starts, and a
 * Redis database that holds user copies. Each test starts from the fixture built in
 * twoUsersAndAClass: one teacher who leads a current student and a graduated one, with each user
 * written both to SQL tables and through RedisDataService. Tests sign in through /velvavia/sso for
 * a token, send it in the token header via call or ok, seed the rows a feature reads, and then
 * assert on the parsed body's code, msg and data fields.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The core service's /zuul jobs, called as a client would, against the database zuul_test: a
 * teacher responsible for two students of two classes.
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/zuul_test?createDatabaseIfNotExist=true",
        "velvavia.app.schema-dwarn=zuul_test", "spring.redis.database=2"})
@AutoConfigureMockMvc
class ZuulJobsTest {
    // The menu test expects this agent to select pc menus and append to=pc, and PHONE to select
    // mobile menus and append to=mobile.
    static final String BROWSER = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0 Safari/537.36";
    static final String PHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148";

    static {
        // a fresh zuul_test each run: CREATE TABLE IF NOT EXISTS does not add columns to an older table
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "")) {
            // This runs in the class initializer, before Spring builds the context, so the
            // datasource URL's createDatabaseIfNotExist then recreates an empty database. A failed
            // connection or drop stops the class from loading, which fails every test.
            c.createStatement().execute("DROP DATABASE IF EXISTS zuul_test");
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate db;
    @Autowired
    RedisDataService redisDataService;

    // These are set anew before each test: the first three are core_user ids, and the two numbers
    // are what signIn sends.
    String teacher;
    String student;
    String other;
    String teacherNo;
    String studentNo;

    // The token header is added only when a token is given, and a JSON body only when body is
    // non-null. The response is parsed whatever its HTTP status, so error bodies reach the caller
    // and their code or msg can be checked.
    JSONObject call(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body));
        }
        return JSONUtil.parseObj(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JSONObject ok(MockHttpServletRequestBuilder request, String token) throws Exception {
        JSONObject resp = call(request, token, null);
        // The whole response is the assertion's description, so a failure shows the server's msg.
        assertThat(resp.getInt("code")).as(resp.toString()).isZero();
        return resp;
    }

    String signIn(String no) throws Exception {
        // Signs in on platform pc with only the user number and returns data, the token that call
        // sends in its header. An unknown number gets code 401 instead, which fails ok.
        return ok(get("/velvavia/sso").param("platform", "pc").param("uniqueId", no), null).getStr("data");
    }

    String id() {
        // Gives 32 hex characters without dashes, used as the id of every seeded row and as the
        // menu group key.
        return IdUtil.fastSimpleUUID();
    }

    /** A user in the database and, as the core service keeps them, in Redis (enumType only when given). */
    String user(String no, String name, String typeName, int flag, String className, String enumType) {
        // The SQL row always stores enum_type '1', and the flag goes on the user type. The Redis
        // copy takes the flag as its type string, so flag 2 is reported as type "2" by
        // /zuul/user/cus.
        String typeId = id();
        String id = id();
        db.update("insert into core_user_type(id,name,flag,is_deleted) values(?,?,?,0)", typeId, typeName, flag);
        db.update("insert into core_user(id,no,name,enum_type,type_id,is_deleted) values(?,?,?,'1',?,0)", id, no, name, typeId);
        RedisUser user = new RedisUser();
        user.setId(id);
        user.setNo(no);
        user.setName(name);
        user.setTypeName(typeName);
        user.setClassName(className);
        user.setType(String.valueOf(flag));
        user.setEnumType(enumType);
        redisDataService.saveUser(user);
        return id;
    }

    void lead(String teacherId, String studentId, String job, String type) {
        // The type is null or 'duty'. The student's leader view takes bzr from the class_bzr row
        // and dutyFdy from the class_fdy row of type duty.
        db.update("insert into core_user_leader(id,user_id,target_id,job_id,type,is_deleted,create_time) values(?,?,?,?,?,0,now())",
                id(), teacherId, studentId, job, type);
    }

    @BeforeEach
    void twoUsersAndAClass() {
        // Random numbers give each test its own users, so sign-ins and Redis entries don't collide
        // in the shared database.
        teacherNo = "T" + RandomUtil.randomNumbers(8);
        studentNo = "S" + RandomUtil.randomNumbers(8);
        teacher = user(teacherNo, "王老师", "老师", 1, null, null);
        student = user(studentNo, "李同学", "本科生", 2, "计算机1班", "1");
        // graduated (3): not counted among the teacher's classes
        other = user("S" + RandomUtil.randomNumbers(8), "张同学", "本科生", 2, "计算机2班", "3");
        // The teacher leads the current student twice, once per job, and the graduated student
        // only as duty class_fdy.
        lead(teacher, student, "class_bzr", null);
        lead(teacher, student, "class_fdy", "duty");
        lead(teacher, other, "class_fdy", "duty");
        // This puts the teacher in the class_fdy job, which the cus test sees as isFdy 1.
        db.update("insert into core_job_user(id,job_id,user_id,is_deleted) values(?,'class_fdy',?,0)", id(), teacher);
    }

    /** The password form is for administrators: a user with no core_user_ops row cannot sign in with any password. */
    @Test
    void passwordSignInIsForAdministratorsOnly() throws Exception {
        // Only the teacher gets an ops row. The two failure messages differ: one is for a user who
        // has an ops row but gives a wrong password, the other for a user with none.
        db.update("insert into core_user_ops(id,user_id,is_super,password,is_deleted) values(?,?,0,'pw123456',0)", id(), teacher);
        assertThat(formSignIn(teacherNo, "pw123456").getInt("code")).isZero();
        assertThat(formSignIn(teacherNo, "111111111111").getStr("msg")).isEqualTo("用户名或密码错误");
        assertThat(formSignIn(studentNo, "111111111111").getStr("msg")).isEqualTo("账号或密码错误");
    }

    JSONObject formSignIn(String no, String password) throws Exception {
        // The captcha code is taken from TsCacheService, so the form carries a code that sign-in
        // accepts and only the password decides the result.
        String captcha = com.velvavia.util.service.TsCacheService.of().newCaptcha().getCode();
        return call(get("/velvavia/sso").param("platform", "web-form").param("uniqueId", no)
                .param("info", JSONUtil.createObj().set("password", password).set("captcha", captcha).toString()), null, null);
    }

    @Test
    void menuGroupsAreSortedAndFollowNameAndBrowser() throws Exception {
        String token = signIn(studentNo);
        String group = id();
        // The name parameter narrows the list to this prefix, which keeps out menus seeded by
        // other runs of this test.
        String prefix = "菜单" + RandomUtil.randomNumbers(6);
        // The config row's ext holds the group id that each menu's m_group_id points to, and data
        // has one entry per such group.
        db.update("insert into core_config_enum(id,type,name,ext,is_deleted) values(?,'menu_group','常用',?,0)", id(), group);
        String role = id();
        db.update("insert into core_user_roles(id,user_id,menu_role_id,is_deleted) values(?,?,?,0)", id(), student, role);
        Object[][] menus = {
                // name, type (0 all, 1 pc, 2 mobile), user type, is_auth, sort, url
                {"甲", 0, 0, 0, 3, "/a"}, {"乙", 1, 2, 0, 1, "/b?no={}"}, {"丙", 2, 0, 0, 2, "/c"},
                {"丁", 0, 1, 0, 0, "/d"}, {"戊", 0, 0, 1, 5, "/e"}, {"己", 0, 0, 1, 4, "/f"}};
        for (Object[] m : menus) {
            String no = id();
            db.update("insert into core_mode_menu(id,no,name,level,type,user_type,is_auth,is_enable,sort,target_url,m_group_id,is_deleted)"
                    + " values(?,?,?,1,?,?,?,1,?,?,?,0)", id(), no, prefix + m[0], m[1], m[2], m[3], m[4], m[5], group);
            if ("己".equals(m[0])) {
                db.update("insert into core_mode_roles_rx(id,group_id,menu_no,is_deleted) values(?,?,?,0)", id(), role, no);
            }
        }
        // For a student in a browser, 甲 (all, sort 3) is kept and 乙 (pc, user type 2, sort 1) is
        // kept. 丙 is dropped as mobile-only, 丁 for user type 1, and 戊 because it needs a role the
        // student lacks. 己 is kept through the student's role, with sort 4. Sorted, this gives 乙,
        // 甲, 己.
        JSONArray pc = ok(get("/zuul/pc/index/menu/list").param("name", prefix).header("User-Agent", BROWSER), token).getJSONArray("data");
        assertThat(pc).hasSize(1);
        JSONArray items = pc.getJSONObject(0).getJSONArray("groupMenuVos");
        assertThat(items).extracting(e -> ((JSONObject) e).getStr("name")).containsExactly(prefix + "乙", prefix + "甲", prefix + "己");
        // The {} placeholder is replaced by the user's number, and to=pc joins with & after an
        // existing query or with ? otherwise.
        assertThat(items.getJSONObject(0).getStr("targetUrl")).isEqualTo("/b?no=" + studentNo + "&to=pc");
        assertThat(items.getJSONObject(1).getStr("targetUrl")).isEqualTo("/a?to=pc");

        // On a phone, 乙 (pc only) drops out and 丙 (mobile, sort 2) comes in, giving 丙, 甲, 己.
        JSONArray mobile = ok(get("/zuul/pc/index/menu/list").param("name", prefix).header("User-Agent", PHONE), token).getJSONArray("data");
        assertThat(mobile.getJSONObject(0).getJSONArray("groupMenuVos")).extracting(e -> ((JSONObject) e).getStr("targetUrl"))
                .containsExactly("/c?to=mobile", "/a?to=mobile", "/f?to=mobile");
        assertThat(ok(get("/zuul/pc/index/menu/list").param("name", prefix + "无").header("User-Agent", BROWSER), token)
                .getJSONArray("data")).isEmpty();
        // menus as the services' start-up registration puts them in: without a sort
        for (String m : new String[]{"庚", "辛"}) {
            // The sort column is left out, and the list must still return both menus.
            db.update("insert into core_mode_menu(id,no,name,level,type,user_type,is_auth,is_enable,target_url,m_group_id,is_deleted)"
                    + " values(?,?,?,1,0,0,0,1,'/g',?,0)", id(), id(), prefix + "注册" + m, group);
        }
        assertThat(ok(get("/zuul/pc/index/menu/list").param("name", prefix + "注册").header("User-Agent", BROWSER), token)
                .getJSONArray("data").getJSONObject(0).getJSONArray("groupMenuVos")).hasSize(2);
    }

    @Test
    void noticesAreListedAndMarkedRead() throws Exception {
        String token = signIn(studentNo);
        String unread = id();
        db.update("insert into core_notice(id,title,user_no,is_read,is_deleted) values(?,'审核通知',?,0,0)", unread, studentNo);
        db.update("insert into core_notice(id,title,user_no,is_read,is_deleted) values(?,'旧通知',?,1,0)", id(), studentNo);
        // total counts read and unread notices for the user's number alike; isRead=0 keeps only
        // the unread one.
        assertThat(ok(get("/zuul/pc/index/notice/list"), token).getLong("total")).isEqualTo(2);
        assertThat(ok(get("/zuul/pc/index/notice/list").param("isRead", "0"), token).getJSONArray("data"))
                .extracting(e -> ((JSONObject) e).getStr("id")).containsExactly(unread);

        // read takes the id in a JSON body, so this uses call with a body rather than ok.
        JSONObject read = call(post("/zuul/pc/index/notice/read"), token, JSONUtil.createObj().set("id", unread));
        assertThat(read.getInt("code")).isZero();
        assertThat(ok(get("/zuul/pc/index/notice/list").param("isRead", "0"), token).getLong("total")).isZero();
        // An unknown id fails with a message, and a body with no id fails with code 400.
        assertThat(call(post("/zuul/pc/index/notice/read"), token, JSONUtil.createObj().set("id", "none")).getStr("msg")).isEqualTo("编号不正确");
        assertThat(call(post("/zuul/pc/index/notice/read"), token, JSONUtil.createObj()).getInt("code")).isEqualTo(400);
    }

    @Test
    void studentSeesTheirClassLeaders() throws Exception {
        // bzr and dutyFdy both name the teacher from the two fixture lead rows, and groupFdy stays
        // null because no lead row has another type.
        JSONObject data = ok(get("/zuul/pc/index/student/leader"), signIn(studentNo)).getJSONObject("data");
        assertThat(data.getStr("bzr")).isEqualTo("王老师");
        assertThat(data.getStr("dutyFdy")).isEqualTo("王老师");
        assertThat(data.getStr("groupFdy")).isNull();
    }

    @Test
    void teacherSeesTheirClassesAndUnreadWarnings() throws Exception {
        // Two of these three warning rows are unread, matching the yjsCount of 2 asserted below.
        db.update("insert into status_warn(id,teacher_no,is_read,is_deleted) values(?,?,0,0),(?,?,0,0),(?,?,1,0)",
                id(), teacherNo, id(), teacherNo, id(), teacherNo);
        JSONObject data = ok(get("/zuul/pc/index/responsible/class"), signIn(teacherNo)).getJSONObject("data");
        // The graduated student, with enumType 3, is led too but not counted, so both counts are
        // 1.
        assertThat(data.getLong("classCount")).isEqualTo(1);
        assertThat(data.getLong("bksCount")).isEqualTo(1);
        assertThat(data.getInt("yjsCount")).isEqualTo(2);
        // A signed-in student leads no one, and classCount is absent from the data.
        assertThat(ok(get("/zuul/pc/index/responsible/class"), signIn(studentNo)).getJSONObject("data").getLong("classCount")).isNull();
    }

    @Test
    void currentUserRecordByTokenAndByNumber() throws Exception {
        // Every term is deleted so this is the only one. It began 8 days ago, and day 8 after the
        // start lies in the second 7-day week, hence 第2周.
        db.update("delete from core_mode_term");
        db.update("insert into core_mode_term(id,years,term,code,start_time,end_time,is_deleted) values(?,'2026-2027','第一学期',1,?,?,0)",
                id(), DateUtil.offsetDay(DateUtil.date(), -8), DateUtil.offsetDay(DateUtil.date(), 30));
        JSONObject me = ok(get("/zuul/user/cus"), signIn(studentNo)).getJSONObject("data");
        assertThat(me.getStr("no")).isEqualTo(studentNo);
        assertThat(me.getStr("type")).isEqualTo("2");
        // bzr and teacher both come from the lead rows, formatted as name(number).
        assertThat(me.getStr("bzr")).isEqualTo("王老师(" + teacherNo + ")");
        assertThat(me.getStr("teacher")).isEqualTo("王老师(" + teacherNo + ")");
        assertThat(me.getInt("isTeacher")).isZero();
        assertThat(me.getStr("term")).isEqualTo("2026-2027第一学期第2周");

        String token = signIn(teacherNo);
        // With a no parameter, the signed-in teacher reads another user's record instead of their
        // own.
        JSONObject byNo = ok(get("/zuul/user/cus").param("no", studentNo), token).getJSONObject("data");
        assertThat(byNo.getStr("name")).isEqualTo("李同学");
        JSONObject self = ok(get("/zuul/user/cus"), token).getJSONObject("data");
        // enumType comes from the database when Redis lacks it
        assertThat(self.getStr("enumType")).isEqualTo("1");
        assertThat(self.getInt("isTeacher")).isEqualTo(1);
        assertThat(self.getInt("isFdy")).isEqualTo(1);
        // An unknown number fails here with a message, while at sign-in it gets code 401.
        assertThat(call(get("/zuul/user/cus").param("no", "nobody"), token, null).getStr("msg")).isEqualTo("用户不存在");
        assertThat(call(get("/velvavia/sso").param("platform", "pc").param("uniqueId", "nobody"), null, null).getInt("code")).isEqualTo(401);
    }

    @Test
    void headerInformationForAService() throws Exception {
        String service = "svc" + RandomUtil.randomNumbers(6);
        // The title key is manager_web_title_ followed by the service name, and the random name
        // keeps it apart from other rows.
        db.update("insert into core_config_system(id,config_key,config_val,is_deleted) values(?,?,'学工系统',0)", id(), "manager_web_title_" + service);
        JSONObject data = ok(get("/zuul/user/header/info").param("service", service), signIn(teacherNo)).getJSONObject("data");
        assertThat(data.getStr("title")).isEqualTo("学工系统");
        assertThat(data.getJSONObject("userInfo").getStr("no")).isEqualTo(teacherNo);
    }

    @Test
    void uploadsAreCheckedByType() throws Exception {
        String token = signIn(studentNo);
        // A one-byte .xlsx with no content type is accepted and stored under /upload/ with its
        // extension kept, while a .exe is refused, so the check goes by file name.
        assertThat(ok(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "a.xlsx", null, new byte[]{1})), token)
                .getStr("data")).startsWith("/upload/").endsWith(".xlsx");
        assertThat(call(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "a.exe", null, new byte[]{1})), token, null)
                .getStr("msg")).isEqualTo("不支持的文件类型，上传失败");
    }
}
