package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The PC page for a signed-in counsellor and their student: responsibilities, organ changes, personal information, dynamics and enums. */
class PcIndexJobsTest extends JobsTestBase {

    String teacher, student, college, major, clazz, clazz2;

    @BeforeEach
    void seed() throws Exception {
        Date now = new Date();
        college = "7" + r;
        major = college + "001";
        clazz = major + "001";
        clazz2 = major + "002";
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, parent, is_used, type, sort, is_deleted, create_time) VALUES "
                + "(?, ?, ?, 1, '', 1, 2, 1, 0, ?), (?, ?, ?, 2, ?, 1, 2, 1, 0, ?), (?, ?, ?, 3, ?, 1, 2, 1, 0, ?), (?, ?, ?, 3, ?, 1, 2, 2, 0, ?)",
                "o" + college, college, "学院" + r, now, "o" + major, major, "专业" + r, "o" + college, now,
                "o" + clazz, clazz, "一班" + r, "o" + major, now, "o" + clazz2, clazz2, "二班" + r, "o" + major, now);
        teacher = user("T" + r, "王老师", 1);
        student = user("S" + r, "张三", 2);
        jdbc.update("UPDATE core_user_type SET name = '本科生' WHERE id = (SELECT type_id FROM core_user WHERE id = ?)", student);
        jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, department_no, department_name, major_no, major_name, class_no, class_name, is_freeze, is_deleted, create_time)"
                + " VALUES (?, ?, ?, '2024', ?, ?, ?, ?, ?, ?, 0, 0, ?)", "st" + r, student, "S" + r, college, "学院" + r, major, "专业" + r, clazz, "一班" + r, now);
        jdbc.update("INSERT INTO core_job_user (id, job_id, user_id, ext1, is_deleted, create_time) VALUES (?, 'class_fdy', ?, ?, 0, ?)", "j" + r, teacher, college, now);
        jdbc.update("INSERT INTO core_user_leader (id, user_id, target_id, job_id, type, is_deleted, create_time) VALUES (?, ?, ?, 'class_fdy', 'duty', 0, ?)", "l" + r, teacher, student, now);
        ok(get("/api/user/cache/redis"));
        for (int i = 0; i < 50 && !clazz.equals(redisDataService.getUser("S" + r, true).getClassNo()); i++) {
            Thread.sleep(100);
        }
        signIn("T" + r);
    }

    @Test
    void responsibilitiesAndStudentLists() throws Exception {
        assertThat(list("/pc/index/responsible").toList(JSONObject.class)).extracting(o -> o.getStr("classNo")).containsExactly(clazz);
        assertThat(ok(get("/pc/index/responsible/class")).getByPath("data.bksCount", Integer.class)).isEqualTo(1);
        assertThat(ok(get("/pc/index/undergraduate/organ")).getByPath("data.classNo[0].no", String.class)).isEqualTo(clazz);
        assertThat(list("/pc/index/student/adjustment/list", "classNo", clazz)).isEmpty();
        jdbc.update("UPDATE core_user SET enum_type = '2' WHERE id = ?", student);
        assertThat(list("/pc/index/student/adjustment/list", "classNo", clazz).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly("S" + r);
        assertThat(ok(get("/pc/index/student/adjustment/list/count").param("classNo", clazz)).getInt("data")).isEqualTo(1);
        sendOk("/pc/index/reduced/state", JSONUtil.createObj().set("no", "S" + r).set("classNo", clazz));
        assertThat(list("/pc/index/student/adjustment/list", "classNo", clazz)).isEmpty();
        assertThat(list("/pc/index/get/job").toString()).contains("class_fdy");
        assertThat(ok(get("/pc/index/userinfo/table").param("userId", student).param("groupTable", "CoreUserInfo")).getInt("code")).isZero();
        assertThat(sendOk("/pc/index/xshx/list", JSONUtil.createObj().set("classNo", clazz).set("jobId", "class_fdy")).getJSONArray("data").toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactly("S" + r);
        assertThat(ok(get("/pc/index/xshx/list/export").param("classNo", clazz).param("jobId", "class_fdy")).getStr("data")).contains("/upload/");
        String columns = "[{\"group\":\"基本信息\",\"groupTable\":\"CoreUserInfo\",\"column\":[{\"name\":\"籍贯\",\"field\":\"jg\",\"sort\":1}]}]";
        JSONObject export = importFile("/pc/index/export/excel", JSONUtil.createObj().set("json", columns).set("res", JSONUtil.createObj().set("classNo", clazz).set("jobId", "class_fdy")));
        assertThat(export.getInt("success")).isEqualTo(1);
    }

    @Test
    void organChangesAndTheirAudit() throws Exception {
        assertThat(list("/pc/index/change/organ", "keyword", "二班" + r).toList(JSONObject.class)).extracting(o -> o.getStr("newClassNo")).containsExactly(clazz2);
        signIn("S" + r);
        JSONObject change = JSONUtil.createObj().set("teacherNo", "T" + r).set("teacherName", "王老师").set("oldNo", "T" + r)
                .set("newCollegeNo", college).set("newCollegeName", "学院" + r).set("newMajorNo", major).set("newMajorName", "专业" + r)
                .set("newClassNo", clazz2).set("newClassName", "二班" + r);
        sendOk("/pc/index/submit/change", change);
        assertThat(send("/pc/index/submit/change", change).getStr("msg")).isEqualTo("已提交请等待审核");

        signIn("T" + r);
        JSONObject pending = list("/pc/index/change/list", "status", "0").toList(JSONObject.class).get(0);
        assertThat(pending.getStr("newClassName")).isEqualTo("二班" + r);
        assertThat(ok(get("/pc/index/change/list/count")).getByPath("data.dsh", Integer.class)).isEqualTo(1);
        assertThat(ok(get("/pc/index/user/change/details").param("id", pending.getStr("id"))).getInt("code")).isZero();
        sendOk("/pc/index/change/audit", JSONUtil.createObj().set("ids", Collections.singletonList(pending.getStr("id"))).set("status", 1));
        assertThat(jdbc.queryForObject("SELECT class_no FROM core_user_student WHERE user_id = ? AND is_deleted = 0", String.class, student)).isEqualTo(clazz2);
        assertThat(list("/pc/index/notice/list", "pageSize", "-1")).isNotNull();
    }

    @Test
    void studentInformationAndWork() throws Exception {
        signIn("S" + r);
        sendOk("/pc/index/user/info/edit", JSONUtil.createObj().set("userId", student).set("nationality", "汉族").set("jg", "浙江"));
        assertThat(jdbc.queryForObject("SELECT jg FROM core_user_info WHERE user_id = ? AND is_deleted = 0", String.class, student)).isEqualTo("浙江");
        sendOk("/pc/index/user/enrol/information/edit", JSONUtil.createObj().set("userId", student).set("userNo", "S" + r).set("enrollProvince", "浙江"));
        assertThat(send("/pc/index/user/communication/edit", JSONUtil.createObj().set("userId", student).set("phone", "123")).getStr("msg")).isEqualTo("手机号不正确");
        sendOk("/pc/index/user/communication/edit", JSONUtil.createObj().set("userId", student).set("phone", "13900000000").set("dorm", "1-101"));
        assertThat(jdbc.queryForObject("SELECT dorm FROM core_user_communication WHERE user_id = ? AND is_deleted = 0", String.class, student)).isEqualTo("1-101");
        assertThat(ok(get("/pc/index/byUserInfo").param("userId", student)).getByPath("data.className", String.class)).isEqualTo("一班" + r);
        if (jdbc.queryForObject("SELECT count(*) FROM core_userinfo_field WHERE field = 'jg' AND group_table = 'CoreUserInfo' AND is_deleted = 0", Integer.class) == 0) {
            sendOk("/manager/userinfo-field/edit", JSONUtil.createObj().set("field", "jg").set("name", "籍贯").set("groupTable", "CoreUserInfo").set("sort", 5).set("type", "input").set("isDatabase", 1));
        }
        sendOk("/manager/userinfo-job/edit", JSONUtil.createObj().set("jobId", "owner").set("extJson", Collections.singletonList(JSONUtil.createObj()
                .set("groupTable", "CoreUserInfo").set("group", "基本信息").set("sort", 1).set("column", Collections.singletonList(JSONUtil.createObj().set("field", "jg").set("isShow", 1))))));
        assertThat(ok(get("/pc/index/user/userInfo")).getJSONArray("data").toString()).contains("浙江");
        assertThat(ok(get("/pc/index/owner/text").param("id", student)).getInt("code")).isZero();

        signIn("T" + r);
        sendOk("/pc/index/user/work", JSONUtil.createObj().set("workAddress", "行政楼" + r).set("workPhone", "0571"));
        assertThat(ok(get("/pc/index/user/work")).getByPath("data.workAddress", String.class)).isEqualTo("行政楼" + r);
        sendOk("/manager/dynamic/edit", JSONUtil.createObj().set("name", "在校" + r));
        String dynamic = jdbc.queryForObject("SELECT id FROM core_user_dynamic WHERE name = ?", String.class, "在校" + r);
        sendOk("/pc/index/user/dynamic/edit", JSONUtil.createObj().set("userIds", Collections.singletonList(student)).set("dynamicId", dynamic).set("religion", "无"));
        assertThat(jdbc.queryForObject("SELECT dynamic_id FROM core_user WHERE id = ?", String.class, student)).isEqualTo(dynamic);
        assertThat(ok(get("/pc/index/dynamic/list")).getInt("code")).isZero();
    }

    @Test
    void enumsAndPlaces() throws Exception {
        sendOk("/pc/index/enum/insert", JSONUtil.createObj().set("type", "t" + r).set("name", "值" + r).set("ext", "1"));
        JSONObject item = list("/pc/index/enum/list", "type", "t" + r).toList(JSONObject.class).get(0);
        sendOk("/pc/index/enum/edit", JSONUtil.createObj().set("id", item.getStr("id")).set("type", "t" + r).set("name", "改" + r));
        assertThat(list("/pc/index/enum/list", "type", "t" + r).toList(JSONObject.class)).extracting(o -> o.getStr("name")).containsExactly("改" + r);
        assertThat(ok(get("/pc/index/enum/type/list")).getInt("code")).isZero();
        assertThat(ok(get("/pc/index/enum/filter")).getInt("code")).isZero();
        sendOk("/pc/index/enum/del", JSONUtil.createObj().set("id", item.getStr("id")));
        assertThat(list("/pc/index/enum/list", "type", "t" + r)).isEmpty();
        assertThat(ok(get("/pc/index/province/list")).getInt("code")).isZero();
        assertThat(ok(get("/pc/index/city/list").param("id", "330000")).getInt("code")).isZero();
        assertThat(ok(get("/pc/index/area/list").param("id", "330100")).getInt("code")).isZero();
    }
}
