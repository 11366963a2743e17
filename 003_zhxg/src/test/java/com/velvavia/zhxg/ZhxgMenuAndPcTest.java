package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.service.CoreUserService;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Menu roles given to a teacher reach the teacher's PC menu; a student edits their own
 * information and reads their notices on the PC index (database core_test).
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/core_test?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8")
@AutoConfigureMockMvc
class ZhxgMenuAndPcTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    CoreUserService coreUserService;
    @Autowired
    RedisDataService redisDataService;

    String r = RandomUtil.randomNumbers(8);

    /** A user of the given type flag (1 teacher, 2 student), cached as the service's start caches users; answers their token. */
    String user(String no, int flag) throws Exception {
        Date now = new Date();
        jdbc.update("INSERT IGNORE INTO core_user_type (id, name, flag, is_used, is_deleted, create_time) VALUES (?, ?, ?, 1, 0, ?)",
                "pc_type_" + flag, flag == 1 ? "教师" : "本科生", flag, now);
        jdbc.update("INSERT INTO core_user (id, no, name, sex, type_id, enum_type, is_deleted, create_time) VALUES (?, ?, ?, 1, ?, '1', 0, ?)",
                "u" + no, no, "用户" + no, "pc_type_" + flag, now);
        if (flag == 2) {
            jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, is_freeze, is_deleted, create_time) VALUES (?, ?, ?, '2024', 0, 0, ?)",
                    "st" + no, "u" + no, no, now);
        }
        coreUserService.saveRedis();
        for (int i = 0; i < 50 && redisDataService.getUser(no, true).getId() == null; i++) {
            Thread.sleep(100);
        }
        return call(get("/velvavia/sso").param("platform", "web").param("uniqueId", no), "").getStr("data");
    }

    JSONObject call(MockHttpServletRequestBuilder request, String token) throws Exception {
        return JSONUtil.parseObj(mvc.perform(request.header("token", token)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JSONObject send(String path, Object body, String token) throws Exception {
        JSONObject resp = call(post(path).contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body)), token);
        assertThat(resp.getInt("code")).as(path + " " + resp).isZero();
        return resp;
    }

    @Test
    void menuRolesReachTheTeachersMenu() throws Exception {
        String teacher = user("T" + r, 1);
        jdbc.update("INSERT INTO core_config_enum (id, type, name, ext, is_deleted) SELECT 'group_system_tools', 'menu_group', '系统工具', 'system_tools', 0"
                + " FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM core_config_enum WHERE id = 'group_system_tools')");
        assertThat(call(get("/pc/index/menu/list"), teacher).getJSONArray("data").toString()).doesNotContain("组织构架");

        send("/manager/menu/role/edit", JSONUtil.createObj().set("name", "角色" + r), teacher);
        String role = jdbc.queryForObject("SELECT id FROM core_mode_roles WHERE name = ?", String.class, "角色" + r);
        send("/manager/menu/group/rx", JSONUtil.createObj().set("roleId", role).set("noList", JSONUtil.createArray().set("organization").set("organization")), teacher);
        JSONArray rx = call(get("/manager/menu/group/rx").param("id", role), teacher).getJSONArray("data");
        assertThat(rx.toList(JSONObject.class)).extracting(o -> o.getStr("menuNo")).containsExactly("organization");
        send("/manager/menu/user/role/edit", JSONUtil.createObj().set("userId", "uT" + r).set("menuRoleId", role), teacher);

        assertThat(call(get("/pc/index/menu/list"), teacher).getJSONArray("data").toString()).contains("组织构架");
    }

    @Test
    void studentEditsTheirInformationAndReadsNotices() throws Exception {
        String no = "S" + r;
        String student = user(no, 2);
        send("/pc/index/user/familyInfo/edit", JSONUtil.createObj().set("userId", "u" + no).set("name", "母亲").set("relationship", "母子").set("phone", "13900000000"), student);
        assertThat(jdbc.queryForObject("SELECT relationship FROM core_user_family_information WHERE user_id = ? AND is_deleted = 0", String.class, "u" + no))
                .isEqualTo("母子");

        send("/pc/index/replace/picture", JSONUtil.createObj().set("avatar", "/upload/a" + r + ".png"), student);
        assertThat(redisDataService.getUser(no, true).getAvatar()).isEqualTo("/upload/a" + r + ".png");

        send("/api/message/send/message", JSONUtil.createObj().set("no", no).set("type", 1).set("title", "通知" + r).set("content", "内容"), student);
        JSONArray notices = call(get("/pc/index/notice/list").param("pageSize", "-1"), student).getJSONArray("data");
        JSONObject notice = notices.toList(JSONObject.class).stream().filter(n -> ("通知" + r).equals(n.getStr("title"))).findFirst().orElseThrow(AssertionError::new);
        send("/pc/index/notice/read", JSONUtil.createObj().set("id", notice.getStr("id")), student);
        assertThat(jdbc.queryForObject("SELECT is_read FROM core_notice WHERE id = ?", Integer.class, notice.getStr("id"))).isEqualTo(1);
    }
}
