/*
 * Checks that the core platform starts with its seeded jobs, menu and config row, signs a teacher
 * in and answers that user's info. It also checks that a request is refused once the token is
 * cleared. Under the /base context path, manager pages refuse a plain teacher but open for a super
 * manager. Finally it runs the daily sync task twice and checks that a student is tagged once and
 * marked as a minority.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONObject;

import com.velvavia.zhxg.config.SyncOldDateConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The core platform starts on its own database (core_test), seeds its menus and jobs, signs a user
 * in through the sign-in stand-in and answers the signed-in manager's info.
 */
class ZhxgCoreStartTest extends JobsTestBase {

    /**
     * Injected so the third test can run the scheduled task directly.
     */
    @Autowired
    SyncOldDateConfig syncOldDateConfig;

    /** A teacher in the database and the Redis user cache, as the service's start caches them; answers the number. */
    String teacher(String name) throws InterruptedException {
        // "T" plus ten random digits keeps teacher numbers distinct across tests and runs.
        String no = "T" + RandomUtil.randomNumbers(10);
        user(no, name, 1);
        return no;
    }

    @Test
    void startsAndAnswersTheSignedInManagersInfo() throws Exception {
        // Jobs, menu and config row are present straight after start, before any test data is
        // written.
        assertThat(jdbc.queryForList("SELECT id FROM core_job WHERE is_deleted = 0", String.class))
                .contains("class_bgb", "class_fdy", "depart_leader", "school_leader");
        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_mode_menu WHERE no = 'organization'", Integer.class)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_config_func WHERE id = '230328001'", Integer.class)).isEqualTo(1);

        String name = "教师" + RandomUtil.randomString(4);
        signIn(teacher(name));
        JSONObject info = ok(get("/manager/login/userInfo"));
        assertThat(info.getByPath("data.userInfo.name", String.class)).isEqualTo(name);
        assertThat(info.getByPath("data.userInfo.isTeacher", Integer.class)).isEqualTo(1);

        // Clearing the token makes the next request anonymous, and the reply carries code 401.
        token = null;
        assertThat(call(get("/manager/login/userInfo")).getInt("code")).isEqualTo(401);
    }

    /** Under the deployed context path /base, manager pages need a menu group holding 组织构架 (a super manager sees every menu). */
    @Test
    void managerPagesNeedTheOrganisationMenu() throws Exception {
        signIn(teacher("教师" + RandomUtil.randomString(4)));
        // A plain teacher is refused the grade list under /base, yet still reaches their own
        // userInfo.
        JSONObject denied = call(get("/base/manager/grade/list").contextPath("/base"));
        assertThat(denied.getStr("msg")).isEqualTo("无权访问");
        ok(get("/base/manager/login/userInfo").contextPath("/base"));

        String no = teacher("管理员" + RandomUtil.randomString(4));
        // Marks the second teacher as super; the user id is "u" plus the number, the same form the
        // third test writes.
        jdbc.update("INSERT INTO core_user_ops (id, user_id, is_super, is_deleted) VALUES (?, ?, 1, 0)", IdUtil.getSnowflakeNextIdStr(), "u" + no);
        // Adds the system tools menu group only if absent, so the insert is safe to repeat.
        jdbc.update("INSERT INTO core_config_enum (id, type, name, ext, is_deleted) SELECT 'group_system_tools', 'menu_group', '系统工具', 'system_tools', 0"
                + " FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM core_config_enum WHERE id = 'group_system_tools')");
        signIn(no);
        ok(get("/base/manager/grade/list").contextPath("/base"));
    }

    @Test
    void dailySyncTagsStudentsAndMarksMinorities() {
        String no = "S" + RandomUtil.randomNumbers(10);
        String userId = "u" + no;
        Date now = new Date();
        jdbc.update("INSERT INTO core_user (id, no, name, is_deleted, create_time) VALUES (?, ?, '学生', 0, ?)", userId, no, now);
        // is_gat '1' on the student row is what should lead to the student_gat tag.
        jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, is_gat, is_deleted, create_time) VALUES (?, ?, ?, '1', 0, ?)",
                IdUtil.getSnowflakeNextIdStr(), userId, no, now);
        String infoId = IdUtil.getSnowflakeNextIdStr();
        jdbc.update("INSERT INTO core_user_info (id, user_id, nationality, is_deleted, create_time) VALUES (?, ?, '回族', 0, ?)", infoId, userId, now);

        // Running the task twice and still finding one tag shows the second run adds no duplicate;
        // nationality 回族 sets is_ssmz to 是.
        syncOldDateConfig.scheduledTask();
        syncOldDateConfig.scheduledTask();

        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_user_tag WHERE user_no = ? AND tag_id = 'student_gat' AND is_deleted = 0",
                Integer.class, no)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT is_ssmz FROM core_user_info WHERE id = ?", String.class, infoId)).isEqualTo("是");
    }
}
