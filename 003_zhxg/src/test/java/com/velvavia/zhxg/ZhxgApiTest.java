/*
 * Checks the endpoints that other services and outside systems call against data written straight
 * into the database before each test. Before each test, seed builds a college, major and class
 * chain, a counsellor who leads two students in that class, and the counsellor's post and college
 * link. It then refreshes the Redis user cache, waits until the cache answers, and signs in as the
 * counsellor. Each test calls endpoints through the helpers inherited from JobsTestBase and
 * compares the JSON or the tables against the seeded numbers and ids.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.core.util.IdUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The /api, /sync, /app and older endpoints that other services and outside systems call, on a
 * college, major and class with a counsellor and two students (database core_test).
 */
class ZhxgApiTest extends JobsTestBase {

    /**
     * The numbers nest by appending "01": if r were "5", the college would be "95", the major
     * "9501" and the class "950101".
     */
    String college = "9" + r;
    String major = college + "01";
    String clazz = major + "01";
    String teacher = "T" + r;
    String student1 = "S" + r;
    String student2 = "Z" + r;

    @BeforeEach
    void seed() throws Exception {
        Date now = new Date();
        // INSERT IGNORE lets every test reuse the fixed ids api_teacher and api_student; a
        // duplicate key from an earlier test is skipped instead of failing.
        jdbc.update("INSERT IGNORE INTO core_user_type (id, no, name, flag, is_used, is_system, is_deleted, create_time) VALUES "
                + "('api_teacher', '1', '教师', 1, 1, 1, 0, ?), ('api_student', '2', '本科生', 2, 1, 1, 0, ?)", now, now);
        // Organ ids are "o" plus the number, and each parent column holds the parent's id, not its
        // number. Endpoints that filter by parent are therefore called with "o" + college or "o" +
        // major.
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, parent, is_used, type, sort, is_deleted, create_time) VALUES "
                + "(?, ?, ?, 1, '', 1, 1, 1, 0, ?), (?, ?, ?, 2, ?, 1, 2, 1, 0, ?), (?, ?, ?, 3, ?, 1, 2, 1, 0, ?)",
                "o" + college, college, "学院" + r, now, "o" + major, major, "专业" + r, "o" + college, now, "o" + clazz, clazz, "班级" + r, "o" + major, now);
        // User ids are "u" plus the number; the tests build ids the same way instead of reading
        // them back.
        jdbc.update("INSERT INTO core_user (id, no, name, sex, type_id, enum_type, is_deleted, create_time) VALUES "
                + "(?, ?, '王老师', 1, 'api_teacher', '1', 0, ?), (?, ?, '张三', 1, 'api_student', '1', 0, ?), (?, ?, '李四', 2, 'api_student', '1', 0, ?)",
                "u" + teacher, teacher, now, "u" + student1, student1, now, "u" + student2, student2, now);
        for (String s : new String[]{student1, student2}) {
            jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, department_no, department_name, major_no, major_name, class_no, class_name, is_deleted, create_time)"
                    + " VALUES (?, ?, ?, '2023', ?, ?, ?, ?, ?, ?, 0, ?)", IdUtil.getSnowflakeNextIdStr(), "u" + s, s,
                    college, "学院" + r, major, "专业" + r, clazz, "班级" + r, now);
            // Each student is also linked to the teacher under the class_fdy post, which the fdy,
            // leader and manage endpoints read.
            jdbc.update("INSERT INTO core_user_leader (id, user_id, target_id, job_id, is_deleted, create_time) VALUES (?, ?, ?, 'class_fdy', 0, ?)",
                    IdUtil.getSnowflakeNextIdStr(), "u" + teacher, "u" + s, now);
        }
        // ext1 carries the class number, which /api/user/job/organ later returns as organ_no.
        jdbc.update("INSERT INTO core_job_user (id, job_id, user_id, ext1, is_deleted, create_time) VALUES (?, 'class_fdy', ?, ?, 0, ?)",
                IdUtil.getSnowflakeNextIdStr(), "u" + teacher, clazz, now);
        // Ties the teacher to the college by number, which is what /api/user/college/teacher
        // returns as collegeNo.
        jdbc.update("INSERT INTO core_user_organ (id, user_no, organ_no, is_deleted, create_time) VALUES (?, ?, ?, 0, ?)", "uo" + r, teacher, college, now);
        coreUserService.saveRedis();
        // Waits up to 50 tries of 100 ms for the cache to return student2 with an id. A test that
        // then reads the cache finds the seeded users.
        for (int i = 0; i < 50 && redisDataService.getUser(student2, true).getId() == null; i++) {
            Thread.sleep(100);
        }
        signIn(teacher);
    }

    /**
     * Unwraps the data array of a call that ok accepts.
     */
    JSONArray data(MockHttpServletRequestBuilder request) throws Exception {
        return ok(request).getJSONArray("data");
    }

    @Test
    void apiLists() throws Exception {
        // Only the major hangs under the college id; the class sits one level further down.
        assertThat(data(get("/api/list/organ").param("parent", "o" + college)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactly(major);
        assertThat(data(get("/api/list/student").param("classNo", clazz)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactlyInAnyOrder(student1, student2);
        // pageSize -1 is used where other tests' rows share the table, and contains checks only
        // for the seeded ids.
        assertThat(data(get("/api/list/type").param("pageSize", "-1")).toList(JSONObject.class)).extracting(o -> o.getStr("id")).contains("api_teacher", "api_student");
        assertThat(data(get("/api/list/fdy").param("pageSize", "-1")).toList(JSONObject.class))
                .extracting(o -> o.getStr("userId")).contains("u" + teacher);
        jdbc.update("INSERT INTO core_mode_grade (id, name, is_used, sort, is_deleted, create_time) VALUES (?, ?, 1, 1, 0, now())", "g" + r, "级" + r);
        assertThat(data(get("/api/list/grade").param("keyword", "级" + r)).toList(JSONObject.class)).extracting(o -> o.getStr("id")).containsExactly("g" + r);
        // The version 2 grade endpoint must answer the same keyword with the same single row.
        assertThat(data(get("/api/v2/common/grade").param("keyword", "级" + r)).toList(JSONObject.class)).extracting(o -> o.getStr("id")).containsExactly("g" + r);
        assertThat(data(get("/api/list/teacher").param("keyword", teacher)).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly(teacher);
        jdbc.update("INSERT INTO core_mode_organ_school (id, name, is_deleted, create_time) VALUES (?, ?, 0, now())", "sc" + r, "校区" + r);
        assertThat(data(get("/api/list/school/list").param("keyword", "校区" + r)).toList(JSONObject.class)).extracting(o -> o.getStr("id")).containsExactly("sc" + r);
    }

    @Test
    void apiUser() throws Exception {
        JSONObject one = call(get("/api/user/no/getOne").param("no", student1)).getJSONObject("data");
        assertThat(one.getStr("organNo")).isEqualTo(clazz);
        assertThat(call(get("/api/user/id/getOne").param("id", "u" + student2)).getByPath("data.no", String.class)).isEqualTo(student2);
        JSONObject unknown = call(get("/api/user/no/getOne").param("no", "NOPE" + r));
        // An unknown number is still a success, with code 0 and null data. A missing number
        // instead gives code 400.
        assertThat(unknown.getInt("code")).isZero();
        assertThat(unknown.isNull("data")).isTrue();
        assertThat(call(get("/api/user/no/getOne")).getInt("code")).isEqualTo(400);

        assertThat(data(get("/api/user/class/student").param("no", clazz)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactlyInAnyOrder(student1, student2);
        assertThat(data(get("/api/user/teacher/student").param("no", teacher)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactlyInAnyOrder(student1, student2);
        assertThat(data(get("/api/user/get/student/fdy").param("id", "u" + student1)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactly(teacher);
        assertThat(data(get("/api/user/job/position").param("id", "u" + teacher)).toList(String.class)).containsExactly("class_fdy");
        assertThat(call(get("/api/user/get/info").param("no", student1)).getByPath("data.classNo", String.class)).isEqualTo(clazz);
        assertThat(data(get("/api/user/college/teacher").param("noList", teacher)).toList(JSONObject.class)).extracting(o -> o.getStr("collegeNo")).containsExactly(college);
        assertThat(call(get("/api/user/job/organ").param("id", "u" + teacher).param("jobId", "class_fdy")).getByPath("data.organ_no", String.class)).isEqualTo(clazz);
        assertThat(data(get("/api/user/jobId/query").param("type", "class_fdy").param("no", college)).toList(String.class)).containsExactly(teacher);
        assertThat(data(get("/api/user/jobId/organ/teacher").param("no", college)).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly(teacher);
        assertThat(call(get("/api/user/get/teacher/studentId").param("noList", teacher)).getJSONObject("data").getJSONArray(teacher).toList(String.class))
                .containsExactlyInAnyOrder("u" + student1, "u" + student2);
        assertThat(data(post("/api/user/list").param("classNo", clazz)).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactlyInAnyOrder(student1, student2);
        assertThat(data(post("/api/user/list").param("classNo", clazz).param("keyword", "张三")).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly(student1);
        // A page size of 1 still reports the full count of 2 in total.
        assertThat(call(post("/api/user/list").param("classNo", clazz).param("pageSize", "1")).getInt("total")).isEqualTo(2);
        JSONObject organ = call(get("/api/user/by/organ/user").param("organNo", college)).getJSONObject("data");
        // The college holds one counsellor and two students, counted through the class below it.
        assertThat(organ.getInt("fdyCount")).isEqualTo(1);
        assertThat(organ.getInt("bksCount")).isEqualTo(2);
        assertThat(call(get("/api/user/cache/redis")).getInt("code")).isZero();
        assertThat(send("/api/user/enrolIn/formation", JSONUtil.createObj().set("no", student1).set("enrollBatch", "批次" + r)).getInt("code")).isZero();
        assertThat(jdbc.queryForObject("SELECT enroll_batch FROM core_user_enrol_information WHERE user_no = ?", String.class, student1)).isEqualTo("批次" + r);

        // The change must reach both the table and the cached user, as the next two checks show.
        assertThat(send("/api/user/change/state", JSONUtil.createObj().set("userTypeList",
                JSONUtil.createArray().set(JSONUtil.createObj().set("userNo", student2).set("type", "2")))).getInt("code")).isZero();
        assertThat(jdbc.queryForObject("SELECT enum_type FROM core_user WHERE no = ?", String.class, student2)).isEqualTo("2");
        assertThat(redisDataService.getUser(student2, true).getEnumType()).isEqualTo("2");

        String fresh = "F" + r;
        // The freshman gives college, major and class by name only, and the class number asserted
        // next proves that the names were resolved. One family entry gives one family row.
        assertThat(send("/api/user/freshman/registration", JSONUtil.createArray().set(JSONUtil.createObj()
                .set("userNo", fresh).set("name", "新生").set("sex", 1).set("typeId", "api_student").set("grade", "2024")
                .set("collegeName", "学院" + r).set("majorName", "专业" + r).set("organName", "班级" + r)
                .set("familyInfos", JSONUtil.createArray().set(JSONUtil.createObj().set("name", "父亲").set("relationship", "父子"))))).getInt("code")).isZero();
        assertThat(jdbc.queryForObject("SELECT class_no FROM core_user_student WHERE user_no = ? AND is_deleted = 0", String.class, fresh)).isEqualTo(clazz);
        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_user_family_information WHERE user_id = (SELECT id FROM core_user WHERE no = ?)",
                Integer.class, fresh)).isEqualTo(1);
    }

    @Test
    void apiV2() throws Exception {
        assertThat(data(get("/api/v2/common/job").param("pageSize", "-1")).toList(JSONObject.class))
                .extracting(o -> o.getStr("id")).contains("class_fdy");
        assertThat(data(get("/api/v2/common/organ").param("pageSize", "-1").param("parent", "o" + major)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactly(clazz);
        assertThat(call(get("/api/v2/user/base").param("no", student1)).getByPath("data.id", String.class)).isEqualTo("u" + student1);
        JSONObject full = call(get("/api/v2/user/full").param("no", student1)).getJSONObject("data");
        assertThat(full.getByPath("student.classNo", String.class)).isEqualTo(clazz);
        // The full profile resolves the counsellor through the leader rows seeded before the test.
        assertThat(full.getByPath("student.fdyNo", String.class)).isEqualTo(teacher);
        assertThat(data(get("/api/v2/common/usertype").param("flag", "2").param("pageSize", "-1")).toList(JSONObject.class)).extracting(o -> o.getStr("id")).contains("api_student");
        assertThat(data(get("/api/v2/student").param("classNo", clazz)).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactlyInAnyOrder(student1, student2);
        assertThat(data(get("/api/v2/user/manage").param("jobId", "class_fdy").param("userId", "u" + teacher)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactlyInAnyOrder(student1, student2);
        // The page endpoint returns one item for a page size of 1, out of the two students in the
        // class.
        assertThat(data(get("/api/v2/user/page").param("classNo", clazz).param("pageSize", "1"))).hasSize(1);
        assertThat(call(get("/api/v2/all")).getInt("code")).isZero();
    }

    @Test
    void messagesAndSync() throws Exception {
        assertThat(send("/api/message/send/message", JSONUtil.createObj().set("no", student1).set("type", 1)
                .set("title", "通知" + r).set("content", "内容").set("link", "http://127.0.0.1/x")).getInt("code")).isZero();
        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_notice WHERE user_no = ? AND title = ?", Integer.class, student1, "通知" + r)).isEqualTo(1);

        assertThat(send("/sync/innovation", JSONUtil.createObj().set("name", "项目" + r).set("year", "2024")
                .set("userNo", JSONUtil.createArray().set(student1))).getInt("code")).isZero();
        assertThat(send("/sync/scholarship", JSONUtil.createObj().set("userNo", student1).set("xn", "2024").set("zxjmc", "国家奖学金")).getInt("code")).isZero();
        assertThat(send("/sync/lstd", JSONUtil.createObj().set("userNo", student1)).getInt("code")).isZero();
        // The same lstd record is sent twice, yet one undeleted row remains, so a repeat sync does
        // not add a row.
        assertThat(send("/sync/lstd", JSONUtil.createObj().set("userNo", student1)).getInt("code")).isZero();
        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_user_results_lstd WHERE user_no = ? AND is_deleted = 0", Integer.class, student1)).isEqualTo(1);
        assertThat(send("/sync/contest", JSONUtil.createObj().set("name", "张三").set("competitionName", "竞赛" + r).set("awardYear", "2024")).getInt("code")).isZero();
    }

    /** The paths other services call at velvavia.host, and the older menu, term, grade and organ endpoints. */
    @Test
    void menusTermsAndOlderEndpoints() throws Exception {
        String menu = "menu" + r;
        assertThat(send("/api/menu/edit", JSONUtil.createObj().set("service", "award").set("no", menu).set("name", "奖学金")
                .set("level", 1).set("mGroupId", "daily_manage").set("userType", 1)).getInt("code")).isZero();
        // token holds the signed-in session that the requests use. Clearing it sends the next call
        // without it, and it is restored afterwards for the later calls.
        String signedIn = token;
        token = null; // as the other services register their menus at start
        assertThat(send("/api/menu/edit", JSONUtil.createObj().set("service", "award").set("no", menu + "b").set("name", "助学金")
                .set("level", 1).set("mGroupId", "daily_manage").set("userType", 1)).getInt("code")).isZero();
        token = signedIn;
        assertThat(jdbc.queryForObject("SELECT m_group_id FROM core_mode_menu WHERE no = ?", String.class, menu)).isEqualTo("daily_manage");
        assertThat(data(get("/menu/list").param("service", "award").param("pageSize", "-1")).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).contains(menu);

        String years = "20" + r;
        assertThat(send("/api/term/edit", JSONUtil.createObj().set("years", years).set("term", "第一学期").set("code", 1)
                .set("startTime", "2024-09-01").set("endTime", "2025-01-20")).getInt("code")).isZero();
        // Other tests' terms share the page, so the one just made is picked by its years value.
        JSONObject term = data(get("/api/term/page").param("pageSize", "-1")).toList(JSONObject.class).stream()
                .filter(t -> years.equals(t.getStr("years"))).findFirst().orElseThrow(AssertionError::new);
        assertThat(send("/term/del", JSONUtil.createObj().set("id", term.getStr("id"))).getInt("code")).isZero();
        // Deleting a term only sets is_deleted to 1, so the row can still be read by id.
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_mode_term WHERE id = ?", Integer.class, term.getStr("id"))).isEqualTo(1);

        assertThat(send("/menu/job/edit", JSONUtil.createObj().set("name", "岗位" + r)).getInt("code")).isZero();
        String job = jdbc.queryForObject("SELECT id FROM core_job WHERE name = ?", String.class, "岗位" + r);
        JSONObject jobUser = JSONUtil.createObj().set("jobId", job).set("userId", "u" + teacher);
        assertThat(send("/menu/job/user/save", jobUser).getInt("code")).isZero();
        // Saving the same job and user pair twice is refused with "重复添加" and leaves a single
        // holder.
        assertThat(send("/menu/job/user/save", jobUser).getStr("msg")).isEqualTo("重复添加");
        assertThat(data(get("/menu/job/user/list").param("jobId", job)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactly(teacher);
        assertThat(send("/menu/func/insert", JSONUtil.createObj().set("id", "f" + r).set("service", "award").set("name", "审核" + r).set("isUsed", 1)).getInt("code")).isZero();
        token = null; // a function is added by a signed-in user only
        // Without a token the function insert answers with code 401.
        assertThat(send("/menu/func/insert", JSONUtil.createObj().set("id", "g" + r).set("service", "award").set("name", "审核" + r).set("isUsed", 1)).getInt("code")).isEqualTo(401);
        token = signedIn;
        assertThat(data(get("/menu/func/list").param("service", "award")).toList(JSONObject.class)).extracting(o -> o.getStr("id")).contains("f" + r);
        jdbc.update("INSERT INTO core_job_func (id, job_id, func_id, is_deleted, create_time) VALUES (?, ?, ?, 0, now())", "jf" + r, job, "f" + r);
        // The function reaches the teacher only through the job-function row inserted above, which
        // joins the job the teacher holds to the function.
        assertThat(data(get("/menu/user/func").param("id", "u" + teacher)).toList(JSONObject.class)).extracting(o -> o.getStr("name")).containsExactly("审核" + r);
        assertThat(data(get("/api/list/user/func").param("id", "f" + r)).toList(JSONObject.class)).extracting(o -> o.getStr("userNo")).containsExactly(teacher);
        assertThat(data(get("/menu/func/job").param("jobId", job).param("service", "award")).toList(JSONObject.class))
                .flatExtracting(o -> o.getJSONArray("funcListVos").toList(JSONObject.class)).filteredOn(o -> o.getInt("isChoose") == 1).extracting(o -> o.getStr("id")).containsExactly("f" + r);
        assertThat(send("/menu/job/role/save", JSONUtil.createObj().set("jobId", job).set("roleId", JSONUtil.createArray().set("r" + r))).getInt("code")).isZero();
        assertThat(data(get("/menu/job/role/list").param("id", job)).toList(String.class)).containsExactly("r" + r);
        assertThat(data(get("/invalid/organ/list").param("parent", "o" + college)).toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).containsExactly(major);
        assertThat(call(get("/invalid/grade/list")).getInt("code")).isZero();
        // The dynamic "请假" is a child of the top dynamic "在校" + r. Student1 is set to the child,
        // yet the list counts that student under the parent, with num 1.
        jdbc.update("INSERT INTO core_user_dynamic (id, name, parent, is_deleted, create_time) VALUES (?, ?, '', 0, now()), (?, '请假', ?, 0, now())", "d" + r, "在校" + r, "c" + r, "d" + r);
        jdbc.update("UPDATE core_user SET dynamic_id = ? WHERE no = ?", "c" + r, student1);
        jdbc.update("INSERT INTO core_user_dynamic_operation (id, user_id, target_id, is_deleted, create_time) VALUES (?, ?, ?, 0, now())", "op" + r, "u" + teacher, "u" + student1);
        assertThat(data(get("/app/dynamic/list")).toList(JSONObject.class)).filteredOn(o -> ("d" + r).equals(o.getStr("id")))
                .extracting(o -> o.getStr("name"), o -> o.getInt("num")).containsExactly(tuple("在校" + r, 1));
        // A second top dynamic without children counts the one student set to it directly.
        jdbc.update("INSERT INTO core_user_dynamic (id, name, parent, is_deleted, create_time) VALUES (?, ?, '', 0, now())", "e" + r, "离校" + r);
        jdbc.update("UPDATE core_user SET dynamic_id = ? WHERE no = ?", "e" + r, student2);
        assertThat(data(get("/app/dynamic/list")).toList(JSONObject.class)).filteredOn(o -> ("e" + r).equals(o.getStr("id")))
                .extracting(o -> o.getInt("num")).containsExactly(1);
        // The teacher's single operation row on student1 gives a count of 1.
        assertThat(data(get("/app/dynamic/operation/list").param("no", teacher)).toList(JSONObject.class)).extracting(o -> o.getInt("count")).containsExactly(1);
    }
}
