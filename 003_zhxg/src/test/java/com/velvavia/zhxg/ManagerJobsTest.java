package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.velvavia.util.TimedCacheHelper;
import com.velvavia.zhxg.pojos.vo.app.TeacherStudentsVo;
import com.velvavia.zhxg.pojos.vo.manager.leader.OrganLeaderVo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/** The manager pages not covered elsewhere: sign-in redirects, leaders, counsellors and their students, jobs, menus, functions, dynamics and user-info fields. */
class ManagerJobsTest extends JobsTestBase {

    String admin, teacher, student, college, major, clazz;

    @BeforeEach
    void seed() throws Exception {
        Date now = new Date();
        college = "8" + r;
        major = college + "001";
        clazz = major + "001";
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, parent, is_used, type, sort, is_deleted, create_time) VALUES "
                + "(?, ?, ?, 1, '', 1, 2, 1, 0, ?), (?, ?, ?, 2, ?, 1, 2, 1, 0, ?), (?, ?, ?, 3, ?, 1, 2, 1, 0, ?)",
                "o" + college, college, "学院" + r, now, "o" + major, major, "专业" + r, "o" + college, now, "o" + clazz, clazz, "班级" + r, "o" + major, now);
        teacher = user("T" + r, "王老师", 1);
        student = user("S" + r, "张三", 2);
        jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, department_no, department_name, major_no, major_name, class_no, class_name, is_freeze, is_deleted, create_time)"
                + " VALUES (?, ?, ?, '2024', ?, ?, ?, ?, ?, ?, 0, 0, ?)", "st" + r, student, "S" + r, college, "学院" + r, major, "专业" + r, clazz, "班级" + r, now);
        admin = user("A" + r, "管理员", 1);
        ok(get("/api/user/cache/redis"));
        Thread.sleep(300);
        signIn("A" + r);
    }

    @Test
    void signInRedirectsAndTheManagersInfo() throws Exception {
        String to = mvc.perform(get("/velvavia/sso").param("platform", "web").param("uniqueId", "A" + r).param("to", "web"))
                .andReturn().getResponse().getRedirectedUrl();
        assertThat(to).contains("/index.html#/login?token=");
        assertThat(mvc.perform(get("/velvavia/sso").param("platform", "web").param("uniqueId", "NONE" + r).param("to", "manager"))
                .andReturn().getResponse().getRedirectedUrl()).endsWith("/index.html#/403");
        assertThat(ok(get("/manager/login/userInfo")).getByPath("data.userInfo.name", String.class)).isEqualTo("管理员");

        jdbc.update("INSERT INTO core_user_ops (id, user_id, is_super, password, is_deleted) VALUES (?, ?, 1, ?, 0)", "ops" + r, admin, "pw" + r);
        TimedCacheHelper.getTimedCache().put("captcha:c" + r, "1", 60000L);
        assertThat(call(get("/velvavia/sso").param("platform", "web-form").param("uniqueId", "A" + r)
                .param("info", JSONUtil.createObj().set("password", "pw" + r).set("captcha", "c" + r).toString())).getStr("data")).isNotEmpty();
        TimedCacheHelper.getTimedCache().put("captcha:d" + r, "1", 60000L);
        assertThat(call(get("/velvavia/sso").param("platform", "web-form").param("uniqueId", "A" + r)
                .param("info", JSONUtil.createObj().set("password", "wrong").set("captcha", "d" + r).toString())).getStr("msg")).isEqualTo("用户名或密码错误");
        assertThat(call(get("/velvavia/sso").param("platform", "web-form").param("uniqueId", "A" + r)
                .param("info", JSONUtil.createObj().set("password", "pw" + r).set("captcha", "c" + r).toString())).getStr("msg")).isEqualTo("验证码错误");
        assertThat(ok(get("/manager/login/user/cus").param("no", "S" + r)).getByPath("data.className", String.class)).isEqualTo("班级" + r);
    }

    @Test
    void organLeadersAndClasses() throws Exception {
        JSONObject leader = JSONUtil.createObj().set("jobId", "depart_leader").set("organNo", college).set("userId", teacher);
        sendOk("/manager/sc/leader/edit", leader);
        assertThat(send("/manager/sc/leader/edit", leader).getStr("msg")).isEqualTo("重复添加");
        assertThat(list("/manager/sc/organ/leader/page", "type", "depart_leader", "organNo", college).toList(JSONObject.class))
                .extracting(o -> o.getStr("organName")).containsExactly("学院" + r);
        String file = ok(get("/manager/sc/organ/leader/page/export").param("type", "depart_leader").param("organNo", college)).getStr("data");
        assertThat(rows(file, OrganLeaderVo.class, 1)).isNotEmpty();
        assertThat(list("/manager/sc/class/page", "majorNo", major).toList(JSONObject.class)).extracting(o -> o.getStr("collegeName")).containsExactly("学院" + r);
        assertThat(ok(get("/manager/sc/class/page/export").param("majorNo", major)).getStr("data")).endsWith(".xlsx");
        String id = jdbc.queryForObject("SELECT id FROM core_job_user WHERE user_id = ? AND job_id = 'depart_leader'", String.class, teacher);
        sendOk("/manager/sc/organ/leader/del", JSONUtil.createObj().set("id", id));
        assertThat(list("/manager/sc/organ/leader/page", "type", "depart_leader", "organNo", college)).isEmpty();
    }

    @Test
    void counsellorsTheirStudentsAndExports() throws Exception {
        sendOk("/manager/user/fdy/save", JSONUtil.createObj().set("userId", teacher).set("organNo", college));
        assertThat(send("/manager/user/fdy/save", JSONUtil.createObj().set("userId", teacher)).getStr("msg")).isEqualTo("该人员已存在");
        assertThat(send("/manager/user/user/leader/student/save", JSONUtil.createObj().set("userId", teacher).set("ids", Collections.singletonList(student))).getStr("msg"))
                .isEqualTo("需要选择责任类型");
        sendOk("/manager/user/user/leader/student/save", JSONUtil.createObj().set("userId", teacher).set("type", "1").set("ids", Collections.singletonList(student)));
        assertThat(list("/manager/user/user/leader/list", "jobId", "class_fdy", "keyword", "T" + r).toList(JSONObject.class)).extracting(o -> o.getStr("no")).contains("T" + r);
        assertThat(list("/manager/user/user/leader/student/list", "id", teacher).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly("S" + r);
        assertThat(ok(get("/manager/user/user/leader/list/export").param("jobId", "class_fdy")).getStr("data")).endsWith(".xlsx");
        assertThat(ok(get("/manager/user/user/leader/student/list/export").param("id", teacher)).getStr("data")).endsWith(".xlsx");
        assertThat(ok(get("/manager/user/user/leader/teacher/student/list/export").param("no", college)).getStr("data")).endsWith(".xlsx");

        signIn("T" + r);
        assertThat(rows(ok(get("/pc/index/undergraduate/export")).getStr("data"), TeacherStudentsVo.class, 1)).extracting(TeacherStudentsVo::getClassName).containsExactly("班级" + r);
        signIn("A" + r);

        String fdy = jdbc.queryForObject("SELECT id FROM core_job_user WHERE user_id = ? AND job_id = 'class_fdy' AND is_deleted = 0", String.class, teacher);
        assertThat(send("/manager/user/user/fdy/del", JSONUtil.createObj().set("id", fdy)).getInt("code")).isNotZero();
        String link = jdbc.queryForObject("SELECT id FROM core_user_leader WHERE user_id = ? AND target_id = ?", String.class, teacher, student);
        sendOk("/manager/user/user/leader/student/del", JSONUtil.createObj().set("id", link));
        sendOk("/manager/user/user/fdy/del", JSONUtil.createObj().set("id", fdy));
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_job_user WHERE id = ?", Integer.class, fdy)).isEqualTo(1);
    }

    @Test
    void teachersStudentsAndStates() throws Exception {
        String campus = "X" + r;
        jdbc.update("INSERT INTO core_mode_organ_school (id, no, name, is_deleted) VALUES (?, ?, ?, 0)", "c" + r, campus, "校区" + r);
        String type = jdbc.queryForObject("SELECT type_id FROM core_user WHERE id = ?", String.class, teacher);
        sendOk("/manager/user/teacher/edit", JSONUtil.createObj().set("no", "N" + r).set("name", "李老师").set("typeId", type).set("sex", 2)
                .set("organList", Collections.singletonList(college)));
        assertThat(list("/manager/user/teacher/list", "departmentNo", college).toList(JSONObject.class)).extracting(o -> o.getStr("no")).contains("N" + r);
        assertThat(ok(get("/manager/user/teacher/list/export").param("departmentNo", college)).getStr("data")).endsWith(".xlsx");
        assertThat(ok(get("/manager/user/zcry/list")).getInt("code")).isZero();
        assertThat(ok(get("/manager/user/all").param("keyword", "李老师")).getInt("code")).isZero();

        String studentType = jdbc.queryForObject("SELECT type_id FROM core_user WHERE id = ?", String.class, student);
        JSONObject edit = JSONUtil.createObj().set("no", "E" + r).set("name", "新同学").set("sex", 1).set("typeId", studentType)
                .set("organNo", clazz).set("collegeNo", college).set("majorNo", major).set("campusNo", campus);
        sendOk("/manager/user/edit", edit);
        assertThat(send("/manager/user/edit", edit).getStr("msg")).isEqualTo("学号重复");
        assertThat(jdbc.queryForObject("SELECT name FROM core_user WHERE no = ?", String.class, "E" + r)).isEqualTo("新同学");
        assertThat(list("/manager/user/list", "classNo", clazz).toList(JSONObject.class)).extracting(o -> o.getStr("no")).contains("S" + r);

        sendOk("/manager/user/change/state", JSONUtil.createObj().set("userTypeList", Collections.singletonList(JSONUtil.createObj().set("userNo", "S" + r).set("type", "2"))));
        assertThat(redisDataService.getUser("S" + r, true).getEnumType()).isEqualTo("2");
        String added = jdbc.queryForObject("SELECT id FROM core_user WHERE no = ?", String.class, "E" + r);
        sendOk("/manager/user/del", JSONUtil.createObj().set("ids", Collections.singletonList(added)));
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_user WHERE id = ?", Integer.class, added)).isEqualTo(1);
        sendOk("/pc/index/enum/insert", JSONUtil.createObj().set("type", "stu_status").set("name", "休学" + r).set("ext", "9"));
        String state = jdbc.queryForObject("SELECT id FROM core_config_enum WHERE name = ?", String.class, "休学" + r);
        assertThat(list("/manager/user/enum/list", "type", "stu_status", "keyword", "休学" + r).toList(JSONObject.class)).extracting(o -> o.getStr("id")).contains(state);
        sendOk("/manager/user/enum/student/update", JSONUtil.createObj().set("id", student).set("type", state));
        assertThat(jdbc.queryForObject("SELECT enum_type FROM core_user WHERE id = ?", String.class, student)).isEqualTo(state);
        assertThat(jdbc.queryForObject("SELECT enum_type FROM core_user_change WHERE user_id = ?", String.class, student)).isEqualTo("休学" + r);
    }

    @Test
    void jobsRolesMenusAndFunctions() throws Exception {
        sendOk("/manager/menu-new/job/edit", JSONUtil.createObj().set("name", "岗位" + r).set("remark", "说明"));
        String job = jdbc.queryForObject("SELECT id FROM core_job WHERE name = ?", String.class, "岗位" + r);
        sendOk("/manager/menu-new/job/user/save", JSONUtil.createObj().set("jobId", job).set("userId", teacher));
        assertThat(send("/manager/menu-new/job/user/save", JSONUtil.createObj().set("jobId", job).set("userId", teacher)).getStr("msg")).isEqualTo("重复添加");
        assertThat(list("/manager/menu-new/job/user/list", "jobId", job).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly("T" + r);
        assertThat(list("/manager/menu-new/job/have/user", "id", job)).hasSize(1);
        sendOk("/manager/menu-new/job/role/save", JSONUtil.createObj().set("jobId", job).set("roleId", Arrays.asList("r1" + r, "r2" + r)));
        assertThat(list("/manager/menu-new/job/role/list", "id", job).toList(String.class)).containsExactlyInAnyOrder("r1" + r, "r2" + r);
        sendOk("/manager/user/job/save", JSONUtil.createObj().set("jobId", job).set("menuNo", Collections.singletonList("organization")));
        assertThat(list("/manager/user/job/menu", "jobId", job).toList(JSONObject.class)).extracting(o -> o.getStr("menuNo")).containsExactly("organization");
        assertThat(list("/manager/user/job/page", "keyword", "岗位" + r).toList(JSONObject.class)).extracting(o -> o.getStr("id")).contains(job);

        sendOk("/manager/menu-new/func/insert", JSONUtil.createObj().set("id", "f" + r).set("service", "zhxg").set("name", "功能" + r).set("isUsed", 1));
        assertThat(jdbc.queryForObject("SELECT name FROM core_config_func WHERE id = ?", String.class, "f" + r)).isEqualTo("功能" + r);
        assertThat(ok(get("/manager/menu-new/func/job").param("jobId", job).param("service", "zhxg")).getInt("code")).isZero();
        assertThat(ok(get("/manager/menu-new/func/list").param("service", "zhxg")).getInt("code")).isZero();
        assertThat(ok(get("/manager/menu-new/user/func").param("id", teacher)).getInt("code")).isZero();

        String menu = "m" + r;
        sendOk("/manager/menu-new/edit", JSONUtil.createObj().set("service", "zhxg").set("no", menu).set("name", "菜单" + r).set("level", 1).set("mGroupId", "daily_manage"));
        assertThat(list("/manager/menu-new/list", "service", "zhxg").toList(JSONObject.class)).extracting(o -> o.getStr("no")).contains(menu);
        sendOk("/manager/menu/edit", JSONUtil.createObj().set("no", menu).set("name", "改名" + r).set("sort", 3));
        assertThat(list("/manager/menu/page", "keyword", "改名" + r).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly(menu);
        assertThat(ok(get("/manager/menu/list").param("service", "zhxg")).getInt("code")).isZero();
        sendOk("/manager/menu-new/del", JSONUtil.createObj().set("id", menu));
        assertThat(list("/manager/menu/page", "keyword", "改名" + r)).isEmpty();

        String jobUser = jdbc.queryForObject("SELECT id FROM core_job_user WHERE job_id = ?", String.class, job);
        sendOk("/manager/menu-new/job/user/del", JSONUtil.createObj().set("id", jobUser));
        sendOk("/manager/menu-new/job/del", JSONUtil.createObj().set("id", job));
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_job WHERE id = ?", Integer.class, job)).isEqualTo(1);
    }

    @Test
    void dynamicsAndUserInfoFields() throws Exception {
        sendOk("/manager/dynamic/edit", JSONUtil.createObj().set("name", "在校" + r));
        String parent = jdbc.queryForObject("SELECT id FROM core_user_dynamic WHERE name = ?", String.class, "在校" + r);
        sendOk("/manager/dynamic/edit", JSONUtil.createObj().set("name", "实习" + r).set("parent", parent));
        assertThat(list("/manager/dynamic/list/by/parent", "id", parent).toList(JSONObject.class)).extracting(o -> o.getStr("name")).containsExactly("实习" + r);
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        EasyExcel.write(xlsx).head(Arrays.asList(Arrays.asList("学生动态", "动态"), Arrays.asList("学生动态", "学号"))).sheet()
                .doWrite(Arrays.asList(Arrays.asList("在校" + r + "/实习" + r, "S" + r), Arrays.asList("无此动态", "S" + r)));
        String file = ok(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "d.xlsx", null, xlsx.toByteArray()))).getStr("data");
        JSONObject imported = importFile("/manager/dynamic/import", JSONUtil.createObj().set("file", file));
        assertThat(imported.getStr("failFile")).endsWith(".xlsx");
        assertThat(jdbc.queryForObject("SELECT d.name FROM core_user u JOIN core_user_dynamic d ON d.id = u.dynamic_id WHERE u.id = ?", String.class, student)).isEqualTo("实习" + r);
        assertThat(send("/manager/dynamic/del", JSONUtil.createObj().set("id", parent)).getStr("msg")).isEqualTo("该标签下存在学生无法进行删除");

        sendOk("/manager/userinfo-field/edit", JSONUtil.createObj().set("field", "hobby" + r).set("name", "爱好").set("groupTable", "CoreUserInfo").set("sort", 9).set("type", "input").set("isDatabase", 0));
        assertThat(list("/manager/userinfo-field/page", "isDatabase", "0").toString()).contains("hobby" + r);
        sendOk("/manager/userinfo-job/edit", JSONUtil.createObj().set("jobId", "class_fdy").set("extJson", Collections.singletonList(JSONUtil.createObj()
                .set("groupTable", "CoreUserInfo").set("group", "基本信息").set("sort", 1).set("column", Collections.singletonList(JSONUtil.createObj().set("field", "hobby" + r).set("isShow", 1))))));
        assertThat(ok(get("/manager/userinfo-job/list").param("id", "class_fdy")).getByPath("data.extJson", String.class)).contains("hobby" + r);
        sendOk("/manager/userinfo-field/del", JSONUtil.createObj().set("id", jdbc.queryForObject("SELECT id FROM core_userinfo_field WHERE field = ?", String.class, "hobby" + r)));
    }
}
