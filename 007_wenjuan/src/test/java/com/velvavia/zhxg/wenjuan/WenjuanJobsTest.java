/*
 * Drives the questionnaire application end to end through MockMvc against a MySQL database,
 * calling HTTP endpoints as a client would and checking the JSON replies. Helpers build on one
 * another: newUser asks the app for a user number, signIn looks up that user's id and trades it
 * for a token, and manager combines both so each test works as a fresh manager who sees only its
 * own questionnaires. Questionnaires get random titles so keyword searches find exactly the row
 * just made. No test deletes its data, so each relies on fresh random identifiers rather than an
 * empty database.
 */
package com.velvavia.zhxg.wenjuan;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcelFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
 * The questionnaire service's jobs, called as a client would, against the database wenjuan_test.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:mysql://127.0.0.1:3306/wenjuan_test?createDatabaseIfNotExist=true",
        "velvavia.context-path=/wenjuan"})
@AutoConfigureMockMvc
class WenjuanJobsTest {

    // Requests run in-process, so redirect targets and downloaded bytes can be read straight from
    // the mock response.
    @Autowired
    MockMvc mvc;
    // Used only to map a user number to its id in signIn.
    @Autowired
    JdbcTemplate jdbc;

    // Sends a request with an optional token header and JSON body and parses the reply; it never
    // checks the code, so tests use it to read error codes and messages.
    JSONObject call(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body));
        }
        // The body is decoded as UTF-8 when the response names no charset, so Chinese messages
        // compare correctly.
        return JSONUtil.parseObj(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    // Like call, but fails the test unless the reply's code is 0, with the whole reply as the
    // failure description.
    JSONObject ok(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        JSONObject resp = call(request, token, body);
        assertThat(resp.getInt("code")).as(resp.toString()).isEqualTo(0);
        return resp;
    }

    /** A new user's number, as /app/user/uuid hands it out. */
    String newUser() throws Exception {
        // The reply's data is the number; the sign-in test expects 32 characters and a new value
        // on each call.
        return ok(get("/app/user/uuid"), null, null).getStr("data");
    }

    String signIn(String no) throws Exception {
        // queryForObject throws when no row matches, so the number must have been created first.
        String id = jdbc.queryForObject("SELECT id FROM core_user WHERE no = ?", String.class, no);
        // The reply's data is the token that later calls send in the token header.
        return ok(get("/velvavia/sso").param("platform", "mobile").param("userId", id), null, null).getStr("data");
    }

    // A fresh user on every call, so no two managers, even within one test, share questionnaires.
    String manager() throws Exception {
        return signIn(newUser());
    }

    // Builds a questionnaire body whose window runs from fromDays to toDays around now: -1 and 1
    // give a window open now, 1 and 2 one that has not started yet.
    JSONObject questionnaire(String title, int fromDays, int toDays) {
        return JSONUtil.createObj().set("title", title).set("content", "说明").set("submitTips", "谢谢")
                .set("startTime", DateUtil.formatDateTime(DateUtil.offsetDay(DateUtil.date(), fromDays)))
                .set("endTime", DateUtil.formatDateTime(DateUtil.offsetDay(DateUtil.date(), toDays)));
    }

    String addQuestionnaire(String token, int fromDays, int toDays) throws Exception {
        // A random suffix makes the title unique, so the keyword page below has exactly one row.
        String title = "问卷" + IdUtil.fastSimpleUUID();
        ok(post("/manager/questionnaires/saveOrUp"), token, questionnaire(title, fromDays, toDays));
        JSONArray page = ok(get("/manager/questionnaires/page").param("keyword", title), token, null).getJSONArray("data");
        assertThat(page).hasSize(1);
        return page.getJSONObject(0).getStr("id");
    }

    // Saves a question with options given as names and returns its id by searching the
    // questionnaire's questions for the content; the first match is taken, so content should be
    // unique within the questionnaire.
    String addQuestion(String token, String questionnaire, String content, String type, int sort, String... options) throws Exception {
        ok(post("/manager/questionnaires/question/saveOrUp"), token, JSONUtil.createObj().set("questionnairesId", questionnaire)
                .set("content", content).set("type", type).set("sort", sort)
                .set("options", Arrays.stream(options).map(o -> JSONUtil.createObj().set("name", o)).collect(Collectors.toList())));
        JSONArray page = ok(get("/manager/questionnaires/question/page").param("id", questionnaire).param("keyword", content), token, null)
                .getJSONArray("data");
        return page.getJSONObject(0).getStr("id");
    }

    // value may be a text or a list; tests send both forms to exercise AnswerSheetDTO's
    // conversion.
    JSONObject answer(String question, Object value) {
        return JSONUtil.createObj().set("id", question).set("defaultValue", value);
    }

    // Submits without a token, naming the user by number in the body, and expects the
    // questionnaire's submit text 谢谢 as the reply data.
    void submit(String questionnaire, String no, JSONObject... answers) throws Exception {
        assertThat(ok(post("/app/questionnaires/user/save"), null, JSONUtil.createObj().set("questionnairesId", questionnaire)
                .set("no", no).set("answerSheet", answers)).getStr("data")).isEqualTo("谢谢");
    }

    @Test
    void redirectsGoToTheTargetPlatformWithTheId() throws Exception {
        // The id is carried after the hash of the target page; a missing id leaves it empty.
        assertThat(mvc.perform(get("/index/redirect").param("to", "mobile").param("id", "q1")).andReturn().getResponse()
                .getRedirectedUrl()).endsWith("/html/mobile/index.html#/?id=q1");
        assertThat(mvc.perform(get("/index/redirect").param("to", "manager")).andReturn().getResponse()
                .getRedirectedUrl()).endsWith("/html/manager/index.html#/?id=");
        // The root path sends visitors to the manager login page.
        assertThat(mvc.perform(get("/")).andReturn().getResponse().getRedirectedUrl()).endsWith("/html/manager/index.html#/login");
    }

    @Test
    void signInNeedsAKnownUserOrAValidCaptcha() throws Exception {
        String no = newUser();
        // Two calls must give different numbers.
        assertThat(no).hasSize(32).isNotEqualTo(newUser());
        JSONObject cus = ok(get("/manager/user/cus"), signIn(no), null).getJSONObject("data");
        assertThat(cus.getStr("no")).isEqualTo(no);
        // An unknown user id is refused with code 401.
        assertThat(call(get("/velvavia/sso").param("platform", "mobile").param("userId", "none"), null, null).getInt("code")).isEqualTo(401);
        // The manager platform checks the captcha given in info and refuses a wrong one with its
        // message.
        JSONObject resp = call(get("/velvavia/sso").param("platform", "manager").param("uniqueId", no)
                .param("info", "{\"captcha\":\"wrong\",\"password\":\"x\"}"), null, null);
        assertThat(resp.getStr("msg")).isEqualTo("验证码错误或已过期");
    }

    @Test
    void managerAddsEditsPagesAndDeletesQuestionnaires() throws Exception {
        String token = manager();
        // Open from yesterday to tomorrow.
        String id = addQuestionnaire(token, -1, 1);
        String title = "改" + IdUtil.fastSimpleUUID();
        // Saving with an id edits in place: the page below still totals 1 and shows the new title.
        ok(post("/manager/questionnaires/saveOrUp"), token, questionnaire(title, -1, 1).set("id", id));
        JSONObject page = ok(get("/manager/questionnaires/page"), token, null);
        assertThat(page.getLong("total")).isEqualTo(1);
        assertThat(page.getJSONArray("data").getJSONObject(0).getStr("title")).isEqualTo(title);
        // A second manager sees none of the first one's questionnaires.
        assertThat(ok(get("/manager/questionnaires/page"), manager(), null).getLong("total")).isZero();

        ok(post("/manager/questionnaires/del"), token, JSONUtil.createObj().set("id", id));
        // After deletion the page total drops to zero.
        assertThat(ok(get("/manager/questionnaires/page"), token, null).getLong("total")).isZero();
        // An unknown id is refused with the delete message.
        assertThat(call(post("/manager/questionnaires/del"), token, JSONUtil.createObj().set("id", "none")).getStr("msg"))
                .isEqualTo("问卷不存在，删除失败！");
        // Validation messages for an empty title and a missing end time.
        assertThat(call(post("/manager/questionnaires/saveOrUp"), token, questionnaire("", -1, 1)).getStr("msg")).isEqualTo("问卷标题不能为空");
        assertThat(call(post("/manager/questionnaires/saveOrUp"), token, questionnaire("t", -1, 1).set("endTime", null))
                .getStr("msg")).isEqualTo("开始结束时间不能为空");
    }

    @Test
    void managerAddsEditsPagesAndDeletesQuestions() throws Exception {
        String token = manager();
        String wj = addQuestionnaire(token, -1, 1);
        // Added first but with sort 2, so the page must list the sort-1 question before it.
        String second = addQuestion(token, wj, "第二题", "0", 2);
        String first = addQuestion(token, wj, "第一题", "2", 1, "是", "否");
        JSONArray page = ok(get("/manager/questionnaires/question/page").param("id", wj), token, null).getJSONArray("data");
        assertThat(page).extracting(q -> ((JSONObject) q).getStr("id")).containsExactly(first, second);
        // Two option names are stored as a JSON array string of two items.
        assertThat(JSONUtil.parseArray(page.getJSONObject(0).getStr("options"))).hasSize(2);

        // Editing with sort 0 and no options keeps the question and replaces its content.
        ok(post("/manager/questionnaires/question/saveOrUp"), token, JSONUtil.createObj().set("id", second).set("questionnairesId", wj)
                .set("content", "改过的题").set("type", "0").set("sort", 0));
        // Deleting the first question leaves only the edited one.
        ok(post("/manager/questionnaires/question/del"), token, JSONUtil.createObj().set("id", first));
        // The app-side question page, called without a token, lists only the remaining question.
        page = ok(get("/app/questionnaires/question/page").param("id", wj), null, null).getJSONArray("data");
        assertThat(page).extracting(q -> ((JSONObject) q).getStr("content")).containsExactly("改过的题");

        // Missing content fails validation with code 400 and the content message.
        JSONObject empty = call(post("/manager/questionnaires/question/saveOrUp"), token, JSONUtil.createObj().set("questionnairesId", wj).set("type", "0"));
        assertThat(empty.getInt("code")).isEqualTo(400);
        assertThat(empty.getStr("msg")).isEqualTo("题目内容不能为空");
        // A non-empty but unknown questionnaire id passes validation and is refused with the same
        // message by questionSaveOrUp's existence check.
        assertThat(call(post("/manager/questionnaires/question/saveOrUp"), token, JSONUtil.createObj().set("questionnairesId", "none")
                .set("content", "x").set("type", "0")).getStr("msg")).isEqualTo("问卷不存在");
        // Deleting an unknown question is refused with the delete message.
        assertThat(call(post("/manager/questionnaires/question/del"), token, JSONUtil.createObj().set("id", "none")).getStr("msg"))
                .isEqualTo("问题不存在，删除失败！");
    }

    @Test
    void twoUsersAnswerAndTheManagerReadsStatisticsAndDownloadsTheAnswers() throws Exception {
        String token = manager();
        String wj = addQuestionnaire(token, -1, 1);
        String text = addQuestion(token, wj, "意见", "0", 1);
        String multi = addQuestion(token, wj, "爱好", "1", 2, "读书", "跑步");
        // Type 3 options may not repeat across users, which the get/option check below relies on.
        String unique = addQuestion(token, wj, "时段", "3", 3, "上午", "下午", "晚上");
        String single = addQuestion(token, wj, "满意度", "2", 4, "满意", "一般", "不满意");
        // Both users are only created, not signed in; they answer by number.
        String a = newUser();
        String b = newUser();

        // Before any submission isFill is 0 and the questionnaire's description comes back.
        JSONObject fill = ok(get("/app/questionnaires/is/fill").param("no", a).param("id", wj), null, null).getJSONObject("data");
        assertThat(fill.getInt("isFill")).isZero();
        assertThat(fill.getStr("content")).isEqualTo("说明");
        // Answers mix forms on purpose: a text, a list, a one-item list for a single-value type,
        // and a plain text.
        submit(wj, a, answer(text, "好"), answer(multi, Arrays.asList("读书", "跑步")), answer(unique, Collections.singletonList("上午")),
                answer(single, "满意"));
        // User b sends the unique-type answer as a plain text instead of a list.
        submit(wj, b, answer(text, "好"), answer(multi, Collections.singletonList("读书")), answer(unique, "下午"), answer(single, "一般"));
        // After a submits, isFill becomes 1 for a.
        assertThat(ok(get("/app/questionnaires/is/fill").param("no", a).param("id", wj), null, null)
                .getByPath("data.isFill", Integer.class)).isEqualTo(1);

        // 上午 and 下午 are taken by a and b, so only 晚上 remains for the unique question; a text
        // question offers no options at all.
        assertThat(ok(get("/app/questionnaires/get/option").param("id", unique), null, null).getJSONArray("data").toList(String.class))
                .containsExactly("晚上");
        assertThat(ok(get("/app/questionnaires/get/option").param("id", text), null, null).getJSONArray("data")).isEmpty();
        // b's stored sheet keeps submission order, so item 1 is the multiple-choice answer kept as
        // an array and item 2 the unique answer kept as a plain value.
        JSONArray sheet = JSONUtil.parseArray(ok(get("/app/questionnaires/user/get").param("id", wj).param("no", b), null, null)
                .getByPath("data.answerSheet", String.class));
        assertThat(sheet.getJSONObject(1).getJSONArray("defaultValue").toList(String.class)).containsExactly("读书");
        assertThat(sheet.getJSONObject(2).getStr("defaultValue")).isEqualTo("下午");

        // Statistics are collected into question id mapped to answer mapped to count.
        Map<String, Map<String, Integer>> counts = ok(get("/manager/questionnaires/count/fx").param("id", wj), token, null)
                .getJSONArray("data").stream().map(o -> (JSONObject) o).collect(Collectors.toMap(q -> q.getStr("id"),
                        q -> q.getJSONArray("mapVos").stream().map(m -> (JSONObject) m)
                                .collect(Collectors.toMap(m -> m.getStr("name"), m -> m.getInt("value")))));
        // Both users answered 好, so the text answer counts 2.
        assertThat(counts.get(text)).containsOnly(entry("好", 2));
        // 读书 was chosen by both users and 跑步 by one.
        assertThat(counts.get(multi)).containsOnly(entry("读书", 2), entry("跑步", 1));
        // The unique and single-choice questions each got one answer per option chosen.
        assertThat(counts.get(unique)).containsOnly(entry("上午", 1), entry("下午", 1));
        assertThat(counts.get(single)).containsOnly(entry("满意", 1), entry("一般", 1));
        // The answer list totals two and holds both users' numbers.
        JSONObject users = ok(get("/manager/questionnaires/user/page").param("id", wj), token, null);
        assertThat(users.getLong("total")).isEqualTo(2);
        assertThat(users.getJSONArray("data")).extracting(u -> ((JSONObject) u).getStr("no")).containsExactlyInAnyOrder(a, b);

        // The download reply's data is a path, then fetched like any other URL.
        String file = ok(get("/manager/questionnaires/user/download").param("id", wj), token, null).getStr("data");
        byte[] xls = mvc.perform(get(file)).andReturn().getResponse().getContentAsByteArray();
        // headRowNumber(0) reads the header as a data row, so three rows are the header plus two
        // sheets.
        List<Map<Integer, String>> rows = EasyExcelFactory.read(new ByteArrayInputStream(xls)).headRowNumber(0).sheet().doReadSync();
        assertThat(rows).hasSize(3);
        // The header is the three fixed columns followed by the questions in sort order.
        assertThat(rows.get(0).values()).containsExactly("序号", "答卷时间", "答卷人编号", "意见", "爱好", "时段", "满意度");
        // a's row joins the multiple-choice answers with a comma, as QuestionnairesService.text
        // does.
        assertThat(rows.subList(1, 3)).anySatisfy(row -> assertThat(row.values()).contains(a, "好", "读书,跑步", "上午", "满意"));
    }

    // Builds a map entry to compare against the statistics maps.
    static Map.Entry<String, Integer> entry(String name, int value) {
        return new java.util.AbstractMap.SimpleEntry<>(name, value);
    }

    @Test
    void answersAreRefusedOutsideTheTimeOrForUnknownUsers() throws Exception {
        String token = manager();
        // Opens tomorrow, so a submission is refused with the message shown below.
        String future = addQuestionnaire(token, 1, 2);
        String open = addQuestionnaire(token, -1, 1);
        String no = newUser();
        assertThat(call(post("/app/questionnaires/user/save"), null, JSONUtil.createObj().set("questionnairesId", future).set("no", no))
                .getStr("msg")).isEqualTo("问卷已过期，无法提交");
        // An unknown number is refused because no user matches it.
        assertThat(call(post("/app/questionnaires/user/save"), null, JSONUtil.createObj().set("questionnairesId", open).set("no", "none"))
                .getStr("msg")).isEqualTo("未匹配到相同唯一标识，请刷新页面后重试");
        // Without any number the submitter is reported as missing.
        assertThat(call(post("/app/questionnaires/user/save"), null, JSONUtil.createObj().set("questionnairesId", open))
                .getStr("msg")).isEqualTo("答卷人不存在");
        // is/fill needs a number and a known questionnaire id.
        assertThat(call(get("/app/questionnaires/is/fill").param("id", open), null, null).getStr("msg")).isEqualTo("请上传唯一标识");
        assertThat(call(get("/app/questionnaires/is/fill").param("no", no).param("id", "none"), null, null).getStr("msg")).isEqualTo("未找到问卷");
        // Statistics for a questionnaire with no sheets are refused with this message.
        assertThat(call(get("/manager/questionnaires/count/fx").param("id", open), token, null).getStr("msg")).isEqualTo("此问卷未查到提交的答卷，下载失败");
        // a number the app made up itself becomes a user on its first visit
        String own = "mini" + IdUtil.fastSimpleUUID();
        ok(get("/app/questionnaires/is/fill").param("no", own).param("id", open), null, null);
        // An empty answer list still succeeds and returns the submit text.
        submit(open, own);
    }

    @Test
    void optionsAreImportedFromAnUploadedExcelFile() throws Exception {
        String token = manager();
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        // Writes one column headed 选项内容 holding 甲, " 乙 " and 甲 to check trimming and
        // deduplication.
        EasyExcelFactory.write(xlsx).head(Collections.singletonList(Collections.singletonList("选项内容"))).sheet("选项")
                .doWrite(Arrays.asList(Collections.singletonList("甲"), Collections.singletonList(" 乙 "), Collections.singletonList("甲")));
        // The upload reply's data is the stored path, which starts with the context path set in
        // the test properties.
        String path = ok(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "options.xlsx", null, xlsx.toByteArray())),
                token, null).getStr("data");
        assertThat(path).startsWith("/wenjuan/upload/");
        // Without a token the import endpoint answers 401.
        assertThat(call(post("/manager/questionnaires/import/question/option"), null, JSONUtil.createObj().set("file", path)).getInt("code")).isEqualTo(401);
        String options = ok(post("/manager/questionnaires/import/question/option"), token, JSONUtil.createObj().set("file", path)).getStr("data");
        // Trimmed and deduplicated in first-seen order.
        assertThat(JSONUtil.parseArray(options)).extracting(o -> ((JSONObject) o).getStr("name")).containsExactly("甲", "乙");
        // A path to a file that does not exist fails before any reading.
        assertThat(call(post("/manager/questionnaires/import/question/option"), token, JSONUtil.createObj().set("file", "/upload/none.xlsx"))
                .getStr("msg")).isEqualTo("找不到导入文件");
    }

    @Test
    void relevancyRulesAreSavedPagedAndDeleted() throws Exception {
        String token = manager();
        String wj = addQuestionnaire(token, -1, 1);
        // The condition below depends on this single-choice question's answer 是.
        String first = addQuestion(token, wj, "是否住校", "2", 1, "是", "否");
        String then = addQuestion(token, wj, "宿舍号", "0", 2);
        JSONObject rule = JSONUtil.createObj().set("relevancyQuestionId", first).set("optionList", Collections.singletonList("是"));
        // Twelve copies of one condition without ids, so twelve rows are inserted.
        ok(post("/manager/questionnaires/relevancy/save"), token, JSONUtil.createObj().set("questionId", then).set("relevancyType", "1")
                .set("relevancy", Collections.nCopies(12, rule)));

        // The manager page returns the question's relevancyType with its conditions, each carrying
        // the related question's content and option list.
        JSONObject page = ok(get("/manager/questionnaires/relevancy/page").param("id", then), token, null).getJSONObject("data");
        assertThat(page.getStr("relevancyType")).isEqualTo("1");
        JSONArray rules = page.getJSONArray("relevancyVos");
        // All twelve come back in one response.
        assertThat(rules).hasSize(12);
        assertThat(rules.getJSONObject(0).getStr("relevancyQuestionName")).isEqualTo("是否住校");
        assertThat(rules.getJSONObject(0).getJSONArray("optionList").toList(String.class)).containsExactly("是");

        // The app view groups conditions by question: one entry, for the question that has them,
        // with its type.
        JSONArray app = ok(get("/app/questionnaires/question/relevancy/page").param("id", wj), null, null).getJSONArray("data");
        assertThat(app).hasSize(1);
        assertThat(app.getJSONObject(0).getStr("id")).isEqualTo(then);
        assertThat(app.getJSONObject(0).getStr("type")).isEqualTo("1");

        // Deleting one condition leaves eleven.
        ok(post("/manager/questionnaires/relevancy/del"), token, JSONUtil.createObj().set("id", rules.getJSONObject(0).getStr("id")));
        assertThat(ok(get("/manager/questionnaires/relevancy/page").param("id", then), token, null)
                .getByPath("data.relevancyVos", JSONArray.class)).hasSize(11);
        // An unknown questionId fails in relevancySave before anything is written.
        assertThat(call(post("/manager/questionnaires/relevancy/save"), token, JSONUtil.createObj().set("questionId", "none"))
                .getStr("msg")).isEqualTo("问题不存在，保存失败！");
    }

    @Test
    void managerPagesUsersAndEditsOne() throws Exception {
        String no = newUser();
        String token = signIn(no);
        // The keyword matches the user number; the later search by name shows it matches names
        // too.
        JSONArray page = ok(get("/manager/user/page").param("keyword", no), token, null).getJSONArray("data");
        assertThat(page).hasSize(1);
        String id = page.getJSONObject(0).getStr("id");
        // Updates the name and phone of the signed-in user's own record; cus then returns the new
        // values.
        ok(post("/manager/user/update/cus"), token, JSONUtil.createObj().set("id", id).set("name", "张三").set("phone", "13800000000"));
        JSONObject cus = ok(get("/manager/user/cus"), token, null).getJSONObject("data");
        assertThat(cus.getStr("name")).isEqualTo("张三");
        assertThat(cus.getStr("phone")).isEqualTo("13800000000");
        // Paging by the new name finds at least this user.
        assertThat(ok(get("/manager/user/page").param("keyword", "张三"), token, null).getLong("total")).isPositive();
        // An unknown id is refused with the update message.
        assertThat(call(post("/manager/user/update/cus"), token, JSONUtil.createObj().set("id", "none")).getStr("msg")).isEqualTo("用户不存在修改失败！");
    }
}
