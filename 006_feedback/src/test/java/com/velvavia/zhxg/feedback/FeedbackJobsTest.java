/*
 * Exercises the feedback service end to end through its HTTP endpoints, against a MySQL database
 * created on demand. A small in-process HTTP server plays the core service. It starts when the
 * class loads, its port reaches the application through the velvavia.host property, and it keeps
 * each body posted to /api/menu/edit for the menu check. Requests go through call, which adds the
 * token header and JSON body and parses the reply; ok also requires code 0. Numbers, phones and
 * label names are random, so reruns on the same database don't clash on unique values.
 */
package com.velvavia.zhxg.feedback;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The feedback service's jobs, called as a client would, against the database feedback_test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/feedback_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class FeedbackJobsTest {

    /** Where the core service would be: records the menus that DataInit posts. */
    static final List<String> MENUS = new CopyOnWriteArrayList<>();
    /**
     * Set in a static initializer, so the server is already listening before the Spring context
     * reads velvavia.host.
     */
    static final HttpServer CORE = core();

    /**
     * Binding to port 0 lets the operating system pick a free port. An IOException here becomes an
     * IllegalStateException because a static initializer cannot throw a checked exception.
     */
    static HttpServer core() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/menu/edit", exchange -> {
                try (InputStream body = exchange.getRequestBody()) {
                    // Each posted body is kept as a UTF-8 string. The list is copy-on-write
                    // because the server thread adds to it while test threads read it.
                    MENUS.add(new String(readAll(body), StandardCharsets.UTF_8));
                }
                // A length of -1 sends 200 with no body, and closing the exchange completes the
                // response.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies the stream into a byte array in 4 KB chunks until read reports end of stream.
     */
    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @DynamicPropertySource
    static void coreHost(DynamicPropertyRegistry registry) {
        registry.add("velvavia.host", () -> "http://127.0.0.1:" + CORE.getAddress().getPort());
    }

    /**
     * Desktop User-Agent. The redirect test expects it to lead to the manager pages, and the SMS
     * login calls send it.
     */
    static final String BROWSER = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0 Safari/537.36";

    @Autowired
    MockMvc mvc;

    @Autowired
    TestRestTemplate rest;

    /**
     * Adds the token header only when a token is given and sends a non-null body as JSON. It
     * parses the response as a UTF-8 JSON object whatever the HTTP status, so error replies can be
     * checked by their code and msg.
     */
    JSONObject call(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body));
        }
        MvcResult result = mvc.perform(request).andReturn();
        return JSONUtil.parseObj(result.getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Fails with the whole response as the message when code isn't 0, and otherwise returns the
     * response.
     */
    JSONObject ok(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        JSONObject resp = call(request, token, body);
        assertThat(resp.getInt("code")).as(resp.toString()).isEqualTo(0);
        return resp;
    }

    /**
     * Logs in by unique id with no token and returns the token found in data, which the other
     * calls pass back in the token header.
     */
    String signIn(String no) throws Exception {
        return ok(get("/index/login").param("uniqueId", no), null, null).getStr("data");
    }

    /** Adds a feedback staff member with the given number and phone, as a manager would. */
    void addStaff(String token, String no, String phone) throws Exception {
        // The name is built from the number, so a later staff reply can be checked against 管理员
        // followed by that number.
        ok(post("/manager/user/edit"), token, JSONUtil.createObj().set("no", no).set("name", "管理员" + no).set("phone", phone));
    }

    /**
     * Creates a label with a UUID-suffixed name, then searches the label page with that name as
     * the keyword. It asserts exactly one hit and returns that hit's id.
     */
    String addLabel(String token) throws Exception {
        String name = "标签" + IdUtil.fastSimpleUUID();
        ok(post("/manager/label/edit"), token, JSONUtil.createObj().set("name", name));
        JSONArray labels = ok(get("/manager/label/page").param("keyword", name), token, null).getJSONArray("data");
        assertThat(labels).hasSize(1);
        return labels.getJSONObject(0).getStr("id");
    }

    /**
     * DataInit posts menus at startup. The feedback and feedbackManager menus must both appear,
     * and every posted menu must target the redirect page.
     */
    @Test
    void dataInitRegistersBothMenusWithTheCore() {
        assertThat(MENUS).extracting(menu -> JSONUtil.parseObj(menu).getStr("no")).contains("feedback", "feedbackManager");
        assertThat(MENUS).extracting(menu -> JSONUtil.parseObj(menu).getStr("targetUrl")).containsOnly("/feedback/index/redirect");
    }

    /**
     * An iPhone User-Agent must be redirected under /html/mobile/ and the desktop one under
     * /html/manager/.
     */
    @Test
    void redirectFollowsTheBrowser() throws Exception {
        String mobile = mvc.perform(get("/index/redirect").header("User-Agent",
                "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148"))
                .andReturn().getResponse().getRedirectedUrl();
        String desktop = mvc.perform(get("/index/redirect").header("User-Agent",
                BROWSER))
                .andReturn().getResponse().getRedirectedUrl();
        assertThat(mobile).contains("/html/mobile/");
        assertThat(desktop).contains("/html/manager/");
    }

    /**
     * Adds a staff member with a random phone and asks for a code, then reads the code back from
     * the message stub. A wrong code must be refused. The right one must sign in a manager with
     * the staff number, and the same code must fail when reused.
     */
    @Test
    void smsCodeSignsStaffIn() throws Exception {
        String no = "S" + RandomUtil.randomNumbers(8);
        String phone = "139" + RandomUtil.randomNumbers(8);
        addStaff(signIn("admin"), no, phone);

        ok(post("/index/sms"), null, JSONUtil.createObj().set("phone", phone));
        // TestRestTemplate reaches the running server on its random port. The first message sent
        // to this phone holds the code at content.code.
        JSONArray sent = JSONUtil.parseArray(rest.getForObject("/velvavia/stub/message?user=" + phone, String.class));
        String code = sent.getJSONObject(0).getByPath("content.code", String.class);

        assertThat(call(post("/index/sms/login").header("User-Agent", BROWSER), null, JSONUtil.createObj().set("phone", phone).set("smsCode", "x"))
                .getStr("msg")).isEqualTo("验证码错误，请重新输入");
        String token = ok(post("/index/sms/login").header("User-Agent", BROWSER), null, JSONUtil.createObj().set("phone", phone).set("smsCode", code)).getStr("data");
        JSONObject auth = ok(get("/index/authority"), token, null).getJSONObject("data");
        assertThat(auth.getInt("isManager")).isEqualTo(1);
        assertThat(auth.getStr("no")).isEqualTo(no);
        // the code is used up
        assertThat(call(post("/index/sms/login").header("User-Agent", BROWSER), null, JSONUtil.createObj().set("phone", phone).set("smsCode", code))
                .getInt("code")).isNotEqualTo(0);
    }

    /**
     * An unknown phone is refused with a message about the missing staff member, and an empty
     * phone fails the NotBlank check with that field's message.
     */
    @Test
    void smsNeedsAKnownPhoneAndAPhone() throws Exception {
        assertThat(call(post("/index/sms"), null, JSONUtil.createObj().set("phone", "100" + RandomUtil.randomNumbers(8)))
                .getStr("msg")).isEqualTo("不存在该手机号管理员");
        assertThat(call(post("/index/sms"), null, JSONUtil.createObj().set("phone", "")).getStr("msg")).isEqualTo("手机号不能为空");
    }

    @Test
    void userSubmitsRepliesPagesAndFinishesFeedback() throws Exception {
        String student = "U" + RandomUtil.randomNumbers(8);
        String token = signIn(student);
        // A second user whose record must not appear on the first user's page.
        String other = signIn("U" + RandomUtil.randomNumbers(8));
        String label = addLabel(token);

        ok(post("/app/record/submit"), token, JSONUtil.createObj().set("label", label).set("content", "第一条"));
        ok(post("/app/record/submit"), token, JSONUtil.createObj().set("label", label).set("content", "第二条"));
        ok(post("/app/record/submit"), other, JSONUtil.createObj().set("label", label).set("content", "别人的"));

        // Filtering by the shared label, the first user must see only their own two records out of
        // three.
        JSONObject page = ok(get("/app/record/page").param("label", label), token, null);
        assertThat(page.getLong("total")).isEqualTo(2);
        // Either of the user's records will do, since both start as wait-deal.
        JSONObject first = page.getJSONArray("data").getJSONObject(0);
        assertThat(first.getStr("status")).isEqualTo("wait-deal");
        assertThat(first.getStr("submitUserNo")).isEqualTo(student);
        String id = first.getStr("id");

        ok(post("/app/record/reply"), token, JSONUtil.createObj().set("recordId", id).set("content", "补充"));
        JSONObject info = ok(get("/app/record/info").param("id", id), token, null).getJSONObject("data");
        // The detail shows the label's name, not its id, hence the check for the 标签 prefix.
        assertThat(info.getStr("label")).startsWith("标签");
        assertThat(info.getJSONArray("replyInfo")).hasSize(1);
        // A reply by the submitting user is stored with type 0.
        assertThat(info.getJSONArray("replyInfo").getJSONObject(0).getInt("type")).isEqualTo(0);

        // After finishing, the finished filter finds exactly that one of the user's two records.
        ok(post("/app/record/finish"), token, JSONUtil.createObj().set("id", id).set("evaluate", "好").set("star", 5));
        assertThat(ok(get("/app/record/page").param("label", label).param("status", "finished"), token, null)
                .getLong("total")).isEqualTo(1);
    }

    /**
     * Each failing record call must give its own message or code.
     */
    @Test
    void recordErrors() throws Exception {
        String token = signIn("U" + RandomUtil.randomNumbers(8));
        assertThat(call(post("/app/record/submit"), token, JSONUtil.createObj().set("label", "none").set("content", "x"))
                .getStr("msg")).isEqualTo("不存在该标签");
        // Blank content is rejected with code 400 even though the label is also unknown, so
        // validation runs before the label lookup.
        assertThat(call(post("/app/record/submit"), token, JSONUtil.createObj().set("label", "none").set("content", ""))
                .getInt("code")).isEqualTo(400);
        assertThat(call(get("/app/record/info").param("id", "none"), token, null).getStr("msg")).isEqualTo("不存在此反馈记录");
        // With no id parameter at all, the required-id message comes back.
        assertThat(call(get("/app/record/info"), token, null).getStr("msg")).isEqualTo("id不能为空");
        assertThat(call(post("/app/record/reply"), token, JSONUtil.createObj().set("recordId", "none").set("content", "x"))
                .getStr("msg")).isEqualTo("不存在该条反馈记录数据");
    }

    /**
     * Signs in first, then adds itself as staff under the same number. The manager page must show
     * records from two different users, keyword 一 must narrow them to one, and a staff reply must
     * move that record to replied.
     */
    @Test
    void staffSeeEveryRecordAndTheirReplyMarksItReplied() throws Exception {
        String staffNo = "S" + RandomUtil.randomNumbers(8);
        String staff = signIn(staffNo);
        addStaff(staff, staffNo, "138" + RandomUtil.randomNumbers(8));
        String label = addLabel(staff);
        ok(post("/app/record/submit"), signIn("U" + RandomUtil.randomNumbers(8)), JSONUtil.createObj().set("label", label).set("content", "一"));
        ok(post("/app/record/submit"), signIn("U" + RandomUtil.randomNumbers(8)), JSONUtil.createObj().set("label", label).set("content", "二"));

        // Keyword 一 matches only the first record's content.
        JSONObject page = ok(get("/manager/record/page").param("label", label).param("keyword", "一"), staff, null);
        assertThat(page.getLong("total")).isEqualTo(1);
        String id = page.getJSONArray("data").getJSONObject(0).getStr("id");
        assertThat(ok(get("/manager/record/page").param("label", label), staff, null).getLong("total")).isEqualTo(2);

        ok(post("/manager/record/reply"), staff, JSONUtil.createObj().set("recordId", id).set("content", "已处理"));
        JSONObject info = ok(get("/manager/record/info").param("id", id), staff, null).getJSONObject("data");
        assertThat(info.getStr("status")).isEqualTo("replied");
        JSONObject reply = info.getJSONArray("replyInfo").getJSONObject(0);
        // A staff reply is stored with type 1 and shows the staff member's name.
        assertThat(reply.getInt("type")).isEqualTo(1);
        assertThat(reply.getStr("replyUserName")).isEqualTo("管理员" + staffNo);
    }

    /**
     * A duplicate label name is refused, a label can be renamed by id and then deleted, and
     * deleting an unknown id is refused.
     */
    @Test
    void labelsAreUniqueAndDeletedOnesLeaveThePage() throws Exception {
        String token = signIn("admin");
        String name = "标签" + IdUtil.fastSimpleUUID();
        ok(post("/manager/label/edit"), token, JSONUtil.createObj().set("name", name));
        assertThat(call(post("/manager/label/edit"), token, JSONUtil.createObj().set("name", name)).getStr("msg"))
                .isEqualTo("已存在此名称标签");
        String id = ok(get("/manager/label/page").param("keyword", name), token, null).getJSONArray("data").getJSONObject(0).getStr("id");
        ok(post("/manager/label/edit"), token, JSONUtil.createObj().set("id", id).set("name", name + "改"));
        ok(post("/manager/label/del"), token, JSONUtil.createObj().set("id", id));
        // The renamed label's name still contains the original, so zero hits here means the delete
        // removed it, not the rename.
        assertThat(ok(get("/manager/label/page").param("keyword", name), token, null).getLong("total")).isZero();
        assertThat(call(post("/manager/label/del"), token, JSONUtil.createObj().set("id", "none")).getStr("msg")).isEqualTo("不存在该标签");
    }

    /**
     * A second staff member with a phone already in use is refused. Once the first is deleted,
     * another number can take that phone.
     */
    @Test
    void staffPhonesAreUniqueAndUsersCanBeDeleted() throws Exception {
        String token = signIn("admin");
        String no = "S" + RandomUtil.randomNumbers(8);
        String phone = "137" + RandomUtil.randomNumbers(8);
        addStaff(token, no, phone);
        assertThat(call(post("/manager/user/edit"), token, JSONUtil.createObj().set("no", no + "x").set("name", "x").set("phone", phone))
                .getStr("msg")).isEqualTo("已存在此手机号管理员");
        JSONObject page = ok(get("/manager/user/page").param("keyword", no), token, null);
        assertThat(page.getLong("total")).isEqualTo(1);
        ok(post("/manager/user/del"), token, JSONUtil.createObj().set("id", page.getJSONArray("data").getJSONObject(0).getStr("id")));
        // a deleted user's phone is free again
        addStaff(token, no + "y", phone);
    }
}
