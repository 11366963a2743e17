package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.vo.manager.user.UserListVo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The manager pages: settings, grades, organs and their levels, terms, tags, user types and the
 * user list export, signed in as a manager (database core_test).
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/core_test?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8")
@AutoConfigureMockMvc
class ZhxgManagerTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    String r = RandomUtil.randomNumbers(8);
    String token;

    @BeforeEach
    void signIn() throws Exception {
        jdbc.update("INSERT INTO core_user (id, no, name, is_deleted, create_time) VALUES (?, ?, '管理员', 0, ?)", "u" + r, "A" + r, new Date());
        token = call(get("/velvavia/sso").param("platform", "web").param("uniqueId", "A" + r)).getStr("data");
    }

    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONUtil.parseObj(mvc.perform(request.header("token", token == null ? "" : token))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JSONObject send(String path, Object body) throws Exception {
        JSONObject resp = call(post(path).contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body)));
        return resp;
    }

    void ok(String path, Object body) throws Exception {
        JSONObject resp = send(path, body);
        assertThat(resp.getInt("code")).as(path + " " + resp).isZero();
    }

    JSONArray list(MockHttpServletRequestBuilder request) throws Exception {
        JSONObject resp = call(request);
        assertThat(resp.getInt("code")).as(resp.toString()).isZero();
        return resp.getJSONArray("data");
    }

    @Test
    void settingsGradesAndTerms() throws Exception {
        String key = "key" + r;
        ok("/manager/config/system/save", JSONUtil.createObj().set("configKey", key).set("configVal", "v").set("remark", "说明" + r));
        assertThat(send("/manager/config/system/save", JSONUtil.createObj().set("configKey", key)).getStr("msg")).isEqualTo("键名重复无法重复添加");
        assertThat(list(get("/manager/config/system/page").param("keyword", "说明" + r))).hasSize(1);

        ok("/manager/grade/edit", JSONUtil.createObj().set("name", "级" + r));
        String grade = jdbc.queryForObject("SELECT id FROM core_mode_grade WHERE name = ?", String.class, "级" + r);
        ok("/manager/grade/status", JSONUtil.createObj().set("id", grade));
        assertThat(jdbc.queryForObject("SELECT is_used FROM core_mode_grade WHERE id = ?", Integer.class, grade)).isZero();

        ok("/manager/term/edit", JSONUtil.createObj().set("years", "学年" + r).set("term", "第一学期").set("startTime", "2024-09-01").set("endTime", "2025-01-20"));
        JSONObject term = list(get("/manager/term/page").param("pageSize", "-1")).toList(JSONObject.class).stream()
                .filter(t -> ("学年" + r).equals(t.getStr("years"))).findFirst().orElseThrow(AssertionError::new);
        ok("/manager/term/del", JSONUtil.createObj().set("id", term.getStr("id")));
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_mode_term WHERE id = ?", Integer.class, term.getStr("id"))).isEqualTo(1);
    }

    @Test
    void organsLevelsAndTags() throws Exception {
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, parent, is_used, type, sort, is_deleted) VALUES (?, ?, ?, 1, '', 1, 2, 1, 0)",
                "o6" + r, "6" + r, "学院" + r);
        ok("/manager/organ/update", JSONUtil.createObj().set("name", "部门" + r).set("level", 1).set("type", 1).set("isUsed", 1));
        assertThat(send("/manager/organ/update", JSONUtil.createObj().set("name", "部门" + r).set("level", 1).set("isUsed", 1)).getStr("msg"))
                .isEqualTo("部门" + r + "已存在，请勿重复添加");
        assertThat(list(get("/manager/organ/list").param("level", "1").param("pageSize", "-1")).toList(JSONObject.class))
                .extracting(o -> o.getStr("name")).contains("学院" + r, "部门" + r);

        int level = 100 + RandomUtil.randomInt(1_000_000);
        ok("/manager/organ/level/edit", JSONUtil.createObj().set("level", level).set("name", "层级" + r).set("explain", "说明"));
        assertThat(list(get("/manager/organ/level/list").param("pageSize", "-1")).toList(JSONObject.class))
                .extracting(o -> o.getStr("explain")).contains("说明");

        ok("/manager/tag/edit", JSONUtil.createObj().set("name", "标签" + r));
        String tag = jdbc.queryForObject("SELECT id FROM core_mode_tag WHERE name = ?", String.class, "标签" + r);
        ok("/manager/tag/user/edit", JSONUtil.createObj().set("userNo", "A" + r).set("tagId", tag));
        assertThat(list(get("/manager/tag/user/list").param("keyword", "管理员").param("pageSize", "-1")).toList(JSONObject.class))
                .extracting(o -> o.getStr("userNo")).contains("A" + r);
        ok("/manager/tag/job/edit", JSONUtil.createObj().set("jobId", "class_fdy").set("tagId", tag));
        assertThat(list(get("/manager/tag/job/list").param("id", "class_fdy")).toList(String.class)).containsExactly(tag);
    }

    @Test
    void userTypesAndTheUserListExport() throws Exception {
        ok("/manager/user/type/edit", JSONUtil.createObj().set("name", "类型" + r).set("flag", 2));
        assertThat(send("/manager/user/type/edit", JSONUtil.createObj().set("name", "类型" + r).set("flag", 2)).getInt("code")).isNotZero();
        String type = jdbc.queryForObject("SELECT id FROM core_user_type WHERE name = ?", String.class, "类型" + r);
        jdbc.update("INSERT INTO core_user (id, no, name, sex, type_id, enum_type, is_deleted) VALUES (?, ?, '赵六', 1, ?, '1', 0)", "s" + r, "S" + r, type);
        jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, class_name, is_freeze, is_deleted) VALUES (?, ?, ?, '2024', '一班', 0, 0)",
                "st" + r, "s" + r, "S" + r);

        assertThat(list(get("/manager/user/list").param("typeId", type)).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly("S" + r);
        String file = call(get("/manager/user/list/export").param("typeId", type)).getStr("data");
        ImportParams params = new ImportParams();
        params.setTitleRows(1);
        List<UserListVo> rows = ExcelImportUtil.importExcel(new File(FileUploadPath.file(file).getAbsolutePath()), UserListVo.class, params);
        assertThat(rows).extracting(UserListVo::getName).containsExactly("赵六");
    }
}
