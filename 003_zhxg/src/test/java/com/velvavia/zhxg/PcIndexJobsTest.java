/*
 * Checks the PC index endpoints for a signed-in counsellor and one of their students. The seed
 * step builds a college, a major and two classes under it, plus a teacher holding the class_fdy
 * job with a duty link to a student in the first class. It then refreshes the Redis user cache and
 * signs in as the teacher. Each test drives the endpoints through MockMvc and checks the outcome
 * in the JSON replies or by querying the tables directly. Some tests switch the sign-in to the
 * student and back, since the student edits their own data while the teacher audits.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.hutool.json.JSONObject;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

/** The PC page for a signed-in counsellor and their student: responsibilities, organ changes, notices, personal information, picture, dynamics and enums. */
@TestPropertySource(properties = "velvavia.app.schema-dwarn=core_test")
class PcIndexJobsTest extends JobsTestBase {

    /**
     * Organ numbers and user ids built in seed; clazz2 is the second class, which the organ change
     * test moves the student into.
     */
    String teacher, student, college, major, clazz, clazz2;

    @BeforeEach
    void seed() throws Exception {
        // One timestamp shared by every create_time written in this seed.
        Date now = new Date();
        // Numbers nest by prefix: if the college were 7abc, the major is 7abc001 and the classes
        // are 7abc001001 and 7abc001002.
        college = "7" + r;
        major = college + "001";
        clazz = major + "001";
        clazz2 = major + "002";
        // Four organ rows go in one statement, at levels 1, 2, 3 and 3, each with id "o" plus its
        // number; parent points at the id of the level above, and sort 1 then 2 orders the two
        // classes.
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, parent, is_used, type, sort, is_deleted, create_time) VALUES "
                + "(?, ?, ?, 1, '', 1, 2, 1, 0, ?), (?, ?, ?, 2, ?, 1, 2, 1, 0, ?), (?, ?, ?, 3, ?, 1, 2, 1, 0, ?), (?, ?, ?, 3, ?, 1, 2, 2, 0, ?)",
                "o" + college, college, "学院" + r, now, "o" + major, major, "专业" + r, "o" + college, now,
                "o" + clazz, clazz, "一班" + r, "o" + major, now, "o" + clazz2, clazz2, "二班" + r, "o" + major, now);
        // The third argument is 1 for the teacher and 2 for the student, the same form that
        // teacher() in ZhxgCoreStartTest uses.
        teacher = user("T" + r, "王老师", 1);
        student = user("S" + r, "张三", 2);
        // Renames the student's user type to 本科生 (undergraduate) before the class counts are read.
        jdbc.update("UPDATE core_user_type SET name = '本科生' WHERE id = (SELECT type_id FROM core_user WHERE id = ?)", student);
        // Places the student in the college, the major and the first class, grade 2024, not
        // frozen.
        jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, department_no, department_name, major_no, major_name, class_no, class_name, is_freeze, is_deleted, create_time)"
                + " VALUES (?, ?, ?, '2024', ?, ?, ?, ?, ?, ?, 0, 0, ?)", "st" + r, student, "S" + r, college, "学院" + r, major, "专业" + r, clazz, "一班" + r, now);
        // The teacher holds class_fdy with ext1 set to the college number, and the duty row below
        // ties the teacher to this student under that job.
        jdbc.update("INSERT INTO core_job_user (id, job_id, user_id, ext1, is_deleted, create_time) VALUES (?, 'class_fdy', ?, ?, 0, ?)", "j" + r, teacher, college, now);
        jdbc.update("INSERT INTO core_user_leader (id, user_id, target_id, job_id, type, is_deleted, create_time) VALUES (?, ?, ?, 'class_fdy', 'duty', 0, ?)", "l" + r, teacher, student, now);
        // The cache rebuild may land after this call returns, so the loop polls up to 50 times at
        // 100 ms, about 5 s, until the cached student reports the first class; on timeout it just
        // stops, and later checks fail instead.
        ok(get("/api/user/cache/redis"));
        for (int i = 0; i < 50 && !clazz.equals(redisDataService.getUser("S" + r, true).getClassNo()); i++) {
            Thread.sleep(100);
        }
        // Tests act as the teacher unless they switch.
        signIn("T" + r);
    }

    @Test
    void responsibilitiesAndStudentLists() throws Exception {
        // Only the first class comes back as a responsibility, not the second.
        assertThat(list("/pc/index/responsible").toList(JSONObject.class)).extracting(o -> o.getStr("classNo")).containsExactly(clazz);
        // An unread warning for the teacher number is present when the counts are read.
        jdbc.update("INSERT INTO status_warn (id, teacher_no, is_read, is_deleted) VALUES (?, ?, 0, 0)", "w" + r, "T" + r);
        JSONObject counts = ok(get("/pc/index/responsible/class")).getJSONObject("data");
        // Joins both counts into one string so a single check covers them, expecting 1 and 1.
        assertThat(counts.getInt("bksCount") + "/" + counts.getInt("yjsCount")).isEqualTo("1/1");
        assertThat(ok(get("/pc/index/undergraduate/organ")).getByPath("data.classNo[0].no", String.class)).isEqualTo(clazz);
        // The adjustment list starts empty; setting enum_type to '2' is what brings the student
        // onto it, and the count endpoint agrees with 1.
        assertThat(list("/pc/index/student/adjustment/list", "classNo", clazz)).isEmpty();
        jdbc.update("UPDATE core_user SET enum_type = '2' WHERE id = ?", student);
        assertThat(list("/pc/index/student/adjustment/list", "classNo", clazz).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly("S" + r);
        assertThat(ok(get("/pc/index/student/adjustment/list/count").param("classNo", clazz)).getInt("data")).isEqualTo(1);
        // Posting reduced/state with the class number takes the student back off the adjustment
        // list.
        sendOk("/pc/index/reduced/state", obj("no", "S" + r, "classNo", clazz));
        assertThat(list("/pc/index/student/adjustment/list", "classNo", clazz)).isEmpty();
        assertThat(list("/pc/index/get/job").toString()).contains("class_fdy");
        ok(get("/pc/index/userinfo/table").param("userId", student).param("groupTable", "CoreUserInfo"));
        // The xshx list, filtered by class and job, holds only the seeded student, and its export
        // answers with a path under /upload/.
        assertThat(sendOk("/pc/index/xshx/list", obj("classNo", clazz, "jobId", "class_fdy")).getJSONArray("data").toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactly("S" + r);
        assertThat(ok(get("/pc/index/xshx/list/export").param("classNo", clazz).param("jobId", "class_fdy")).getStr("data")).contains("/upload/");
        // Column spec for the Excel export: one group, CoreUserInfo, holding the single field jg;
        // it goes as a string under "json", with the filter under "res".
        String columns = "[{\"group\":\"基本信息\",\"groupTable\":\"CoreUserInfo\",\"column\":[{\"name\":\"籍贯\",\"field\":\"jg\",\"sort\":1}]}]";
        JSONObject export = importFile("/pc/index/export/excel", obj("json", columns, "res", obj("classNo", clazz, "jobId", "class_fdy")));
        assertThat(export.getInt("success")).isEqualTo(1);
        user("U" + r, "李老师", 1);
        // Reassigning the student to a second teacher writes a change row; concat_ws joins old and
        // new teacher numbers, for example T…/U….
        sendOk("/pc/index/reduced/state", obj("no", "S" + r, "teacherNo", "U" + r));
        assertThat(jdbc.queryForObject("SELECT concat_ws('/', old_teacher_no, teacher_no) FROM core_user_change WHERE user_id = ? AND teacher_no = ?", String.class, student, "U" + r))
                .isEqualTo("T" + r + "/U" + r);
    }

    @Test
    void organChangesAndTheirAudit() throws Exception {
        // A keyword search on the second class name offers that class as newClassNo.
        assertThat(list("/pc/index/change/organ", "keyword", "二班" + r).toList(JSONObject.class)).extracting(o -> o.getStr("newClassNo")).containsExactly(clazz2);
        // The student submits the change; an identical second submission is refused with 已提交请等待审核
        // (already submitted, await review), so only one stays pending.
        signIn("S" + r);
        JSONObject change = obj("teacherNo", "T" + r, "teacherName", "王老师", "oldNo", "T" + r,
                "newCollegeNo", college, "newCollegeName", "学院" + r, "newMajorNo", major, "newMajorName", "专业" + r, "newClassNo", clazz2, "newClassName", "二班" + r);
        sendOk("/pc/index/submit/change", change);
        assertThat(send("/pc/index/submit/change", change).getStr("msg")).isEqualTo("已提交请等待审核");

        signIn("T" + r);
        // Status "0" lists pending changes; the first entry is the one just submitted, and the dsh
        // count below confirms it is the only one.
        JSONObject pending = list("/pc/index/change/list", "status", "0").toList(JSONObject.class).get(0);
        assertThat(pending.getStr("newClassName")).isEqualTo("二班" + r);
        assertThat(ok(get("/pc/index/change/list/count")).getByPath("data.dsh", Integer.class)).isEqualTo(1);
        JSONObject details = ok(get("/pc/index/user/change/details").param("id", pending.getStr("id"))).getJSONObject("data");
        // Concatenates number, old class, new class and status so one check covers all four.
        assertThat(details.getStr("no") + details.getStr("oldClassName") + details.getStr("newClassName") + details.getInt("status")).isEqualTo("S" + r + "一班" + r + "二班" + r + "0");
        // Approving with status 1 moves the student's row to the second class.
        sendOk("/pc/index/change/audit", obj("ids", Arrays.asList(pending.getStr("id")), "status", 1));
        assertThat(jdbc.queryForObject("SELECT class_no FROM core_user_student WHERE user_id = ? AND is_deleted = 0", String.class, student)).isEqualTo(clazz2);
        // pageSize -1 is passed, and the newest notice, titled after the student's change request,
        // is taken first.
        JSONObject notice = list("/pc/index/notice/list", "pageSize", "-1").getJSONObject(0);
        assertThat(notice.getStr("title")).isEqualTo("张三变更信息申请");
        sendOk("/pc/index/notice/read", obj("id", notice.getStr("id")));
        assertThat(jdbc.queryForObject("SELECT is_read FROM core_notice WHERE id = ?", Integer.class, notice.getStr("id"))).isEqualTo(1);
        // A second approved change is inserted directly; asking with pageSize 1 still reports
        // total 2, so total counts all matches, not the page.
        jdbc.update("INSERT INTO core_user_change (id, user_id, teacher_no, status, is_deleted) VALUES (?, ?, ?, 1, 0)", "ch" + r, student, "T" + r);
        assertThat(ok(get("/pc/index/change/list").param("status", "1").param("pageSize", "1")).getInt("total")).isEqualTo(2);
    }

    @Test
    void studentInformationAndWork() throws Exception {
        signIn("S" + r);
        // This ID number passes; the next one differs only in its last character and is refused
        // with a message echoing the number.
        sendOk("/pc/index/user/info/edit", obj("userId", student, "nationality", "汉族", "jg", "浙江", "certificateType", 1, "idCard", "33010220000101123X"));
        assertThat(send("/pc/index/user/info/edit", obj("userId", student, "certificateType", 1, "idCard", "330102200001011234")).getStr("msg")).isEqualTo("证件号码:330102200001011234无效");
        // jg saved by the first edit still reads 浙江 after the refused request.
        assertThat(jdbc.queryForObject("SELECT jg FROM core_user_info WHERE user_id = ? AND is_deleted = 0", String.class, student)).isEqualTo("浙江");
        // enrollProvince is stored in the province column.
        sendOk("/pc/index/user/enrol/information/edit", obj("userId", student, "userNo", "S" + r, "enrollProvince", "浙江"));
        assertThat(jdbc.queryForObject("SELECT province FROM core_user_enrol_information WHERE user_id = ? AND is_deleted = 0", String.class, student)).isEqualTo("浙江");
        // Phone 123 is refused; a full mobile number is accepted and the dorm is saved along with
        // it.
        assertThat(send("/pc/index/user/communication/edit", obj("userId", student, "phone", "123")).getStr("msg")).isEqualTo("手机号不正确");
        sendOk("/pc/index/user/communication/edit", obj("userId", student, "phone", "13900000000", "dorm", "1-101"));
        assertThat(jdbc.queryForObject("SELECT dorm FROM core_user_communication WHERE user_id = ? AND is_deleted = 0", String.class, student)).isEqualTo("1-101");
        // Replacing the picture also updates the avatar held in the Redis user cache.
        sendOk("/pc/index/replace/picture", obj("avatar", "/upload/a" + r + ".png"));
        assertThat(redisDataService.getUser("S" + r, true).getAvatar()).isEqualTo("/upload/a" + r + ".png");
        assertThat(ok(get("/pc/index/byUserInfo").param("userId", student)).getByPath("data.className", String.class)).isEqualTo("一班" + r);
        // Registers the jg field only when it is missing, so repeated runs don't add a duplicate.
        if (jdbc.queryForObject("SELECT count(*) FROM core_userinfo_field WHERE field = 'jg' AND group_table = 'CoreUserInfo' AND is_deleted = 0", Integer.class) == 0) {
            sendOk("/manager/userinfo-field/edit", obj("field", "jg", "name", "籍贯", "groupTable", "CoreUserInfo", "sort", 5, "type", "input", "isDatabase", 1));
        }
        // Shows jg in the CoreUserInfo group for the owner job, which makes the student's own
        // userInfo include 浙江.
        sendOk("/manager/userinfo-job/edit", obj("jobId", "owner", "extJson",
                Arrays.asList(obj("groupTable", "CoreUserInfo", "group", "基本信息", "sort", 1, "column", Arrays.asList(obj("field", "jg", "isShow", 1))))));
        assertThat(ok(get("/pc/index/user/userInfo")).getJSONArray("data").toString()).contains("浙江");
        ok(get("/pc/index/owner/text").param("id", student));

        signIn("T" + r);
        // Work address and phone round-trip through the same path, with a POST writing and a GET
        // reading back.
        sendOk("/pc/index/user/work", obj("workAddress", "行政楼" + r, "workPhone", "0571"));
        assertThat(ok(get("/pc/index/user/work")).getByPath("data.workAddress", String.class)).isEqualTo("行政楼" + r);
        // Creates a dynamic through the manager endpoint, then looks up its generated id by name
        // so it can be assigned to the student.
        sendOk("/manager/dynamic/edit", obj("name", "在校" + r));
        String dynamic = jdbc.queryForObject("SELECT id FROM core_user_dynamic WHERE name = ?", String.class, "在校" + r);
        sendOk("/pc/index/user/dynamic/edit", obj("userIds", Arrays.asList(student), "dynamicId", dynamic, "religion", "无"));
        assertThat(jdbc.queryForObject("SELECT dynamic_id FROM core_user WHERE id = ?", String.class, student)).isEqualTo(dynamic);
        ok(get("/pc/index/dynamic/list"));
    }

    @Test
    void enumsAndPlaces() throws Exception {
        // Enum insert, list, edit and delete all run on a type unique to this run, so the list
        // shows only this test's item.
        sendOk("/pc/index/enum/insert", obj("type", "t" + r, "name", "值" + r, "ext", "1"));
        JSONObject item = list("/pc/index/enum/list", "type", "t" + r).toList(JSONObject.class).get(0);
        sendOk("/pc/index/enum/edit", obj("id", item.getStr("id"), "type", "t" + r, "name", "改" + r));
        assertThat(list("/pc/index/enum/list", "type", "t" + r).toList(JSONObject.class)).extracting(o -> o.getStr("name")).containsExactly("改" + r);
        ok(get("/pc/index/enum/type/list"));
        ok(get("/pc/index/enum/filter"));
        sendOk("/pc/index/enum/del", obj("id", item.getStr("id")));
        assertThat(list("/pc/index/enum/list", "type", "t" + r)).isEmpty();
        // Province, city and district are chained by code through parent.
        jdbc.update("INSERT INTO core_area_province (id, code, name, is_deleted) VALUES (?, ?, '浙江', 0)", "p" + r, "P" + r);
        jdbc.update("INSERT INTO core_area_city (id, code, name, parent, is_deleted) VALUES (?, ?, '杭州', ?, 0)", "c" + r, "C" + r, "P" + r);
        jdbc.update("INSERT INTO core_area_district (id, code, name, parent, is_deleted) VALUES (?, ?, '西湖', ?, 0)", "d" + r, "D" + r, "C" + r);
        // The province list is not filtered, so other rows may exist; only the city and district
        // lists, filtered by parent code passed as "id", are checked exactly.
        assertThat(list("/pc/index/province/list").toList(JSONObject.class)).extracting(o -> o.getStr("code") + o.getStr("name")).contains("P" + r + "浙江");
        assertThat(list("/pc/index/city/list", "id", "P" + r).toList(JSONObject.class)).extracting(o -> o.getStr("code") + o.getStr("name") + o.getStr("parent"))
                .containsExactly("C" + r + "杭州P" + r);
        assertThat(list("/pc/index/area/list", "id", "C" + r).toList(JSONObject.class)).extracting(o -> o.getStr("code") + o.getStr("name") + o.getStr("parent"))
                .containsExactly("D" + r + "西湖C" + r);
    }
}
