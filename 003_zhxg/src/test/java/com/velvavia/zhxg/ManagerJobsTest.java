/*
 * Drives the manager endpoints end to end against seeded rows and checks both the JSON answers and
 * the tables behind them. Before each test, seed builds a college, major and class chain, a
 * teacher, a student placed in that class and an admin, then signs in as the admin. Seeded names
 * and numbers carry r, so lookups by name or number find only this instance's rows. Tests change
 * the acting user with signIn and switch back to the admin before further admin calls.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import cn.hutool.json.JSONObject;

import com.alibaba.excel.EasyExcel;
import com.velvavia.util.TimedCacheHelper;
import com.velvavia.zhxg.pojos.vo.app.TeacherStudentsVo;
import com.velvavia.zhxg.pojos.vo.manager.leader.OrganLeaderVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserTeacherStudentExportVo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/** The manager pages: sign-in redirects, settings, grades, terms, organs, tags, leaders, counsellors and their students, user types, jobs, menus, functions, dynamics and user-info fields. */
class ManagerJobsTest extends JobsTestBase {

    /**
     * Set by seed: user ids for the three people, and organ numbers for the college, major and
     * class.
     */
    String admin, teacher, student, college, major, clazz;

    @BeforeEach
    void seed() throws Exception {
        // Numbers nest by prefix: with r = 12345678, college is 812345678, major 812345678001 and
        // class 812345678001001.
        Date now = new Date();
        college = "8" + r;
        major = college + "001";
        clazz = major + "001";
        // Three levels in one insert; each row's parent is "o" plus the number of the level above,
        // and all three are type 2 with sort 1.
        jdbc.update("INSERT INTO core_mode_organ (id, no, name, level, parent, is_used, type, sort, is_deleted, create_time) VALUES "
                + "(?, ?, ?, 1, '', 1, 2, 1, 0, ?), (?, ?, ?, 2, ?, 1, 2, 1, 0, ?), (?, ?, ?, 3, ?, 1, 2, 1, 0, ?)",
                "o" + college, college, "学院" + r, now, "o" + major, major, "专业" + r, "o" + college, now, "o" + clazz, clazz, "班级" + r, "o" + major, now);
        // Teacher and admin get flag 1 and the student flag 2, each with a type of its own from
        // user.
        teacher = user("T" + r, "王老师", 1);
        student = user("S" + r, "张三", 2);
        // Places the student in the seeded college, major and class with grade 2024; later
        // assertions expect these names back.
        jdbc.update("INSERT INTO core_user_student (id, user_id, user_no, grade, department_no, department_name, major_no, major_name, class_no, class_name, is_freeze, is_deleted, create_time)"
                + " VALUES (?, ?, ?, '2024', ?, ?, ?, ?, ?, ?, 0, 0, ?)", "st" + r, student, "S" + r, college, "学院" + r, major, "专业" + r, clazz, "班级" + r, now);
        admin = user("A" + r, "管理员", 1);
        // Calls the cache endpoint once every seed row exists and waits 300 ms, then signs in so
        // later calls act as the admin.
        ok(get("/api/user/cache/redis"));
        Thread.sleep(300);
        signIn("A" + r);
    }

    @Test
    void signInRedirectsAndTheManagersInfo() throws Exception {
        // With to=web the sign-in answers a redirect whose URL carries the new token after
        // #/login.
        String to = mvc.perform(get("/velvavia/sso").param("platform", "web").param("uniqueId", "A" + r).param("to", "web"))
                .andReturn().getResponse().getRedirectedUrl();
        assertThat(to).contains("/index.html#/login?token=");
        // A number with no user, asking for the manager page, is redirected to the 403 route
        // instead.
        assertThat(mvc.perform(get("/velvavia/sso").param("platform", "web").param("uniqueId", "NONE" + r).param("to", "manager"))
                .andReturn().getResponse().getRedirectedUrl()).endsWith("/index.html#/403");

        // An ops row with is_super 1 and a password lets the admin use the web-form sign-in.
        jdbc.update("INSERT INTO core_user_ops (id, user_id, is_super, password, is_deleted) VALUES (?, ?, 1, ?, 0)", "ops" + r, admin, "pw" + r);
        // Puts captcha:c plus r into the timed cache for 60 s, so info can name c plus r as a
        // captcha the service accepts.
        TimedCacheHelper.getTimedCache().put("captcha:c" + r, "1", 60000L);
        // The right password with a stored captcha gives a non-empty token.
        assertThat(call(get("/velvavia/sso").param("platform", "web-form").param("uniqueId", "A" + r)
                .param("info", obj("password", "pw" + r, "captcha", "c" + r).toString())).getStr("data")).isNotEmpty();
        TimedCacheHelper.getTimedCache().put("captcha:d" + r, "1", 60000L);
        // With a fresh captcha, a wrong password gets 用户名或密码错误.
        assertThat(call(get("/velvavia/sso").param("platform", "web-form").param("uniqueId", "A" + r)
                .param("info", obj("password", "wrong", "captcha", "d" + r).toString())).getStr("msg")).isEqualTo("用户名或密码错误");
        // Captcha c, already spent on the successful sign-in above, is refused with 验证码错误 even
        // though the password is right, so a captcha is not accepted twice.
        assertThat(call(get("/velvavia/sso").param("platform", "web-form").param("uniqueId", "A" + r)
                .param("info", obj("password", "pw" + r, "captcha", "c" + r).toString())).getStr("msg")).isEqualTo("验证码错误");
        // Looks the student up by number and expects the class name seeded for them.
        assertThat(ok(get("/manager/login/user/cus").param("no", "S" + r)).getByPath("data.className", String.class)).isEqualTo("班级" + r);
    }

    @Test
    void settingsGradesAndTerms() throws Exception {
        sendOk("/manager/config/system/save", obj("configKey", "key" + r, "configVal", "v", "remark", "说明" + r));
        // A second save with the same key is refused, even when only the key is given.
        assertThat(send("/manager/config/system/save", obj("configKey", "key" + r)).getStr("msg")).isEqualTo("键名重复无法重复添加");
        // keyword matches the remark, so exactly the one new setting comes back.
        assertThat(list("/manager/config/system/page", "keyword", "说明" + r)).hasSize(1);
        sendOk("/manager/grade/edit", obj("name", "级" + r));
        String grade = jdbc.queryForObject("SELECT id FROM core_mode_grade WHERE name = ?", String.class, "级" + r);
        sendOk("/manager/grade/edit", obj("name", "级B" + r));
        String other = jdbc.queryForObject("SELECT id FROM core_mode_grade WHERE name = ?", String.class, "级B" + r);
        // ORDER BY id = ? puts the row that is not other first, because false sorts before true,
        // so the list is always [grade's sort, other's sort].
        String sorts = "SELECT sort FROM core_mode_grade WHERE id IN (?, ?) ORDER BY id = ?";
        List<Integer> before = jdbc.queryForList(sorts, Integer.class, grade, other, other);
        sendOk("/manager/grade/order", obj("id", grade, "moveId", other));
        // Order swaps the two sort values: if before is [3, 4], after it is [4, 3].
        assertThat(jdbc.queryForList(sorts, Integer.class, grade, other, other)).containsExactly(before.get(1), before.get(0));
        // A moveId that matches no grade is refused with 找不到需要交换的对象.
        assertThat(send("/manager/grade/order", obj("id", grade, "moveId", "none")).getStr("msg")).isEqualTo("找不到需要交换的对象");
        // status on the newly added grade leaves is_used at 0.
        sendOk("/manager/grade/status", obj("id", grade));
        assertThat(jdbc.queryForObject("SELECT is_used FROM core_mode_grade WHERE id = ?", Integer.class, grade)).isZero();
        // Inserted directly with is_used 1, so the update below is what turns it off.
        jdbc.update("INSERT INTO core_config_func (id, service, name, is_used, is_deleted) VALUES (?, 'zhxg', ?, 1, 0)", "cf" + r, "功能" + r);
        sendOk("/manager/config/func/update", obj("id", "cf" + r, "isUsed", 0));
        assertThat(list("/manager/config/func/page", "isUsed", "0", "keyword", "功能" + r)).hasSize(1);
        // An update without an id is refused with id不能为空.
        assertThat(send("/manager/config/func/update", obj("isUsed", 1)).getStr("msg")).isEqualTo("id不能为空");
        sendOk("/manager/term/edit", obj("years", "学年" + r, "term", "第一学期", "startTime", "2024-09-01", "endTime", "2025-01-20"));
        // pageSize -1 with no filter; the new term is picked out by its years value.
        String term = list("/manager/term/page", "pageSize", "-1").toList(JSONObject.class).stream()
                .filter(t -> ("学年" + r).equals(t.getStr("years"))).findFirst().orElseThrow(AssertionError::new).getStr("id");
        // del marks the term deleted; the row stays, with is_deleted 1.
        sendOk("/manager/term/del", obj("id", term));
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_mode_term WHERE id = ?", Integer.class, term)).isEqualTo(1);
    }

    @Test
    void organsLevelsOrderAndTags() throws Exception {
        // A level 1 department of type 1, beside the seeded college of type 2.
        sendOk("/manager/organ/update", obj("name", "部门" + r, "level", 1, "type", 1, "isUsed", 1));
        // The same name again is refused even without type, and the message quotes the name.
        assertThat(send("/manager/organ/update", obj("name", "部门" + r, "level", 1, "isUsed", 1)).getStr("msg")).isEqualTo("部门" + r + "已存在，请勿重复添加");
        assertThat(list("/manager/organ/list", "level", "1", "pageSize", "-1").toList(JSONObject.class)).extracting(o -> o.getStr("name")).contains("学院" + r, "部门" + r);
        String depart = jdbc.queryForObject("SELECT id FROM core_mode_organ WHERE name = ?", String.class, "部门" + r);
        int sort = jdbc.queryForObject("SELECT sort FROM core_mode_organ WHERE id = ?", Integer.class, depart);
        // Seeded organs have sort 1, so after the swap the college holds the department's old sort
        // and the department holds 1; ORDER BY id = ? fixes the row order as above.
        sendOk("/manager/organ/adjust/order", obj("id", "o" + college, "moveId", depart));
        assertThat(jdbc.queryForList("SELECT sort FROM core_mode_organ WHERE id IN (?, ?) ORDER BY id = ?", Integer.class, "o" + college, depart, depart)).containsExactly(sort, 1);
        // Moves the class under the department; details then report the department as parentName,
        // while an unknown parent gets 找不到父级对象.
        sendOk("/manager/organ/update/parent", obj("id", "o" + clazz, "parentId", depart));
        assertThat(send("/manager/organ/update/parent", obj("id", "o" + clazz, "parentId", "none")).getStr("msg")).isEqualTo("找不到父级对象");
        assertThat(ok(get("/manager/organ/organ/details").param("id", "o" + clazz)).getByPath("data.parentName", String.class)).isEqualTo("部门" + r);
        // Soft-deletes every school row whose no has a non-digit, such as the X-prefixed campus
        // rows teachersStudentsAndStates inserts, before a school is added by name alone.
        jdbc.update("UPDATE core_mode_organ_school SET is_deleted = 1 WHERE no NOT REGEXP '^[0-9]+$'");
        sendOk("/manager/organ/school/edit", obj("name", "学校" + r));
        // Finds the new school by keyword, deletes it by id, and then expects the keyword to find
        // nothing.
        sendOk("/manager/organ/school/del", obj("id", list("/manager/organ/school/list", "keyword", "学校" + r).getJSONObject(0).getStr("id")));
        assertThat(list("/manager/organ/school/list", "keyword", "学校" + r)).isEmpty();
        // An unknown school id gets 编号有误.
        assertThat(send("/manager/organ/school/del", obj("id", "none")).getStr("msg")).isEqualTo("编号有误");
        // Derives a level from r: r = 12345678 gives 12345678 % 1000000 = 345678, plus 100 is
        // 345778, so levels stay between 100 and 1000099.
        sendOk("/manager/organ/level/edit", obj("level", 100 + Integer.parseInt(r) % 1000000, "name", "层级" + r, "explain", "说明"));
        assertThat(list("/manager/organ/level/list", "pageSize", "-1").toList(JSONObject.class)).extracting(o -> o.getStr("name")).contains("层级" + r);

        sendOk("/manager/tag/edit", obj("name", "标签" + r));
        String tag = jdbc.queryForObject("SELECT id FROM core_mode_tag WHERE name = ?", String.class, "标签" + r);
        // Tags the admin by number; the tag list searched by the name 管理员 must include A plus r.
        sendOk("/manager/tag/user/edit", obj("userNo", "A" + r, "tagId", tag));
        assertThat(list("/manager/tag/user/list", "keyword", "管理员", "pageSize", "-1").toList(JSONObject.class)).extracting(o -> o.getStr("userNo")).contains("A" + r);
        // Ties the tag to the class_fdy job; that job's tag list must be exactly this one tag id.
        sendOk("/manager/tag/job/edit", obj("jobId", "class_fdy", "tagId", tag));
        assertThat(list("/manager/tag/job/list", "id", "class_fdy").toList(String.class)).containsExactly(tag);
        // Marks the seeded student is_triune '1'; the sync must then give that student exactly one
        // student_swyt tag.
        jdbc.update("UPDATE core_user_student SET is_triune = '1' WHERE id = ?", "st" + r);
        ok(get("/manager/tag/sync"));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_user_tag WHERE user_no = ? AND tag_id = 'student_swyt'", Integer.class, "S" + r)).isEqualTo(1);
    }

    @Test
    void organLeadersAndClasses() throws Exception {
        // A school row numbered like the college and named 校区 plus r.
        jdbc.update("INSERT INTO core_mode_organ_school (id, no, name, is_deleted) VALUES (?, ?, ?, 0)", "c" + r, college, "校区" + r);
        sendOk("/manager/sc/leader/edit", obj("jobId", "school_leader", "organNo", college, "userId", admin));
        // A school_leader on the college number is listed with the school row's name, while a
        // depart_leader below is listed with the organ's name 学院 plus r.
        assertThat(list("/manager/sc/organ/leader/page", "type", "school_leader", "organNo", college).toList(JSONObject.class))
                .extracting(o -> o.getStr("organName")).containsExactly("校区" + r);
        JSONObject leader = obj("jobId", "depart_leader", "organNo", college, "userId", teacher);
        sendOk("/manager/sc/leader/edit", leader);
        // The same leader twice gets 重复添加.
        assertThat(send("/manager/sc/leader/edit", leader).getStr("msg")).isEqualTo("重复添加");
        // Ids are joined by a comma; teacher already holds the job, so the request is refused, and
        // the count below shows the admin was not added either.
        assertThat(send("/manager/sc/leader/edit", obj("jobId", "depart_leader", "organNo", college, "userId", admin + "," + teacher)).getStr("msg")).isEqualTo("重复添加");
        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_job_user WHERE user_id = ? AND job_id = 'depart_leader' AND is_deleted = 0", Integer.class, admin)).isZero();
        assertThat(list("/manager/sc/organ/leader/page", "type", "depart_leader", "organNo", college).toList(JSONObject.class))
                .extracting(o -> o.getStr("organName")).containsExactly("学院" + r);
        String file = ok(get("/manager/sc/organ/leader/page/export").param("type", "depart_leader").param("organNo", college)).getStr("data");
        // The export has one title row and at least one leader row.
        assertThat(rows(file, OrganLeaderVo.class, 1)).isNotEmpty();
        // Classes under the major report the seeded college name.
        assertThat(list("/manager/sc/class/page", "majorNo", major).toList(JSONObject.class)).extracting(o -> o.getStr("collegeName")).containsExactly("学院" + r);
        assertThat(ok(get("/manager/sc/class/page/export").param("majorNo", major)).getStr("data")).endsWith(".xlsx");
        // The leader link is deleted by its core_job_user id, after which the page is empty.
        String id = jdbc.queryForObject("SELECT id FROM core_job_user WHERE user_id = ? AND job_id = 'depart_leader'", String.class, teacher);
        sendOk("/manager/sc/organ/leader/del", obj("id", id));
        assertThat(list("/manager/sc/organ/leader/page", "type", "depart_leader", "organNo", college)).isEmpty();
    }

    @Test
    void counsellorsTheirStudentsAndExports() throws Exception {
        // Makes the teacher a class_fdy member for the college; the core_job_user query further
        // down finds this row.
        sendOk("/manager/user/fdy/save", obj("userId", teacher, "organNo", college));
        // Saving the same user again is refused, even without organNo.
        assertThat(send("/manager/user/fdy/save", obj("userId", teacher)).getStr("msg")).isEqualTo("该人员已存在");
        // Linking students without a type is refused; the next call links the student with type 1.
        assertThat(send("/manager/user/user/leader/student/save", obj("userId", teacher, "ids", Arrays.asList(student))).getStr("msg"))
                .isEqualTo("需要选择责任类型");
        sendOk("/manager/user/user/leader/student/save", obj("userId", teacher, "type", "1", "ids", Arrays.asList(student)));
        assertThat(list("/manager/user/user/leader/list", "jobId", "class_fdy", "keyword", "T" + r).toList(JSONObject.class)).extracting(o -> o.getStr("no")).contains("T" + r);
        // The teacher's student list holds exactly the one linked student.
        assertThat(list("/manager/user/user/leader/student/list", "id", teacher).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly("S" + r);
        assertThat(ok(get("/manager/user/user/leader/list/export").param("jobId", "class_fdy")).getStr("data")).endsWith(".xlsx");
        // The exported rows are exactly one, carrying (S plus r, 班级 plus r, T plus r) as student
        // number, class and teacher number.
        assertThat(rows(ok(get("/manager/user/user/leader/student/list/export").param("id", teacher)).getStr("data"), UserTeacherStudentExportVo.class, 1))
                .extracting(UserTeacherStudentExportVo::getNo, UserTeacherStudentExportVo::getClassName, UserTeacherStudentExportVo::getTeacherNo).containsExactly(tuple("S" + r, "班级" + r, "T" + r));
        // Exporting by the college number lists 张三 among the students.
        assertThat(rows(ok(get("/manager/user/user/leader/teacher/student/list/export").param("no", college)).getStr("data"), UserTeacherStudentExportVo.class, 1))
                .extracting(UserTeacherStudentExportVo::getName).contains("张三");

        // As the teacher, the export of their own students lists exactly the seeded class; the
        // admin signs back in right after.
        signIn("T" + r);
        assertThat(rows(ok(get("/pc/index/undergraduate/export")).getStr("data"), TeacherStudentsVo.class, 1)).extracting(TeacherStudentsVo::getClassName).containsExactly("班级" + r);
        signIn("A" + r);

        String fdy = jdbc.queryForObject("SELECT id FROM core_job_user WHERE user_id = ? AND job_id = 'class_fdy' AND is_deleted = 0", String.class, teacher);
        // Removing the counsellor job while a student link still exists is refused with a non-zero
        // code.
        assertThat(send("/manager/user/user/fdy/del", obj("id", fdy)).getInt("code")).isNotZero();
        // Once the core_user_leader link is gone, the same delete succeeds and only marks the row
        // deleted.
        String link = jdbc.queryForObject("SELECT id FROM core_user_leader WHERE user_id = ? AND target_id = ?", String.class, teacher, student);
        sendOk("/manager/user/user/leader/student/del", obj("id", link));
        sendOk("/manager/user/user/fdy/del", obj("id", fdy));
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_job_user WHERE id = ?", Integer.class, fdy)).isEqualTo(1);
    }

    @Test
    void teachersStudentsAndStates() throws Exception {
        String campus = "X" + r;
        // A campus numbered X plus r, used as campusNo when a student is added below.
        jdbc.update("INSERT INTO core_mode_organ_school (id, no, name, is_deleted) VALUES (?, ?, ?, 0)", "c" + r, campus, "校区" + r);
        // The new teacher reuses the seeded teacher's type.
        String type = jdbc.queryForObject("SELECT type_id FROM core_user WHERE id = ?", String.class, teacher);
        sendOk("/manager/user/teacher/edit", obj("no", "N" + r, "name", "李老师", "typeId", type, "sex", 2, "organList", Arrays.asList(college)));
        // No saveRedis call is made here, so the cache is polled up to 50 times at 100 ms until
        // the user's name is there.
        for (int i = 0; i < 50 && redisDataService.getUser("N" + r, true).getName() == null; i++) {
            Thread.sleep(100);
        }
        // The cached teacher takes the college from organList as departmentName, and has the same
        // id as its core_user row.
        assertThat(redisDataService.getUser("N" + r, true).getDepartmentName()).isEqualTo("学院" + r);
        assertThat(redisDataService.getUser("N" + r, true).getId()).isEqualTo(jdbc.queryForObject("SELECT id FROM core_user WHERE no = ?", String.class, "N" + r));
        assertThat(list("/manager/user/teacher/list", "departmentNo", college).toList(JSONObject.class)).extracting(o -> o.getStr("no")).contains("N" + r);
        assertThat(ok(get("/manager/user/teacher/list/export").param("departmentNo", college)).getStr("data")).endsWith(".xlsx");
        // These two listings are only checked for code 0.
        ok(get("/manager/user/zcry/list"));
        ok(get("/manager/user/all").param("keyword", "李老师"));

        sendOk("/manager/user/type/edit", obj("name", "类型" + r, "flag", 2));
        // A second type with the same name is refused with 该类型已经存在.
        assertThat(send("/manager/user/type/edit", obj("name", "类型" + r, "flag", 2)).getStr("msg")).isEqualTo("该类型已经存在");
        sendOk("/manager/user/type/del", obj("id", jdbc.queryForObject("SELECT id FROM core_user_type WHERE name = ? AND is_deleted = 0", String.class, "类型" + r)));
        // A type inserted without is_used; status then leaves it at 0.
        jdbc.update("INSERT INTO core_user_type (id, no, name, flag, is_deleted) VALUES (?, 'js', '教师', 1, 0)", "seed" + r);
        sendOk("/manager/user/type/status", obj("id", "seed" + r));
        assertThat(jdbc.queryForObject("SELECT is_used FROM core_user_type WHERE id = ?", Integer.class, "seed" + r)).isZero();
        String studentType = jdbc.queryForObject("SELECT type_id FROM core_user WHERE id = ?", String.class, student);
        // A new student with class, college, major and campus numbers; the same body is reused for
        // the duplicate add and for the rename.
        JSONObject edit = obj("no", "E" + r, "name", "新同学", "sex", 1, "typeId", studentType, "organNo", clazz, "collegeNo", college, "majorNo", major, "campusNo", campus);
        sendOk("/manager/user/edit", edit);
        // Adding the same number again gets 学号重复.
        assertThat(send("/manager/user/edit", edit).getStr("msg")).isEqualTo("学号重复");
        assertThat(jdbc.queryForObject("SELECT name FROM core_user WHERE no = ?", String.class, "E" + r)).isEqualTo("新同学");
        // With userId set, edit updates that user instead of adding a new one.
        sendOk("/manager/user/edit", edit.set("userId", jdbc.queryForObject("SELECT id FROM core_user WHERE no = ?", String.class, "E" + r)).set("name", "改名" + r));
        assertThat(jdbc.queryForObject("SELECT name FROM core_user WHERE no = ?", String.class, "E" + r)).isEqualTo("改名" + r);
        assertThat(list("/manager/user/list", "classNo", clazz).toList(JSONObject.class)).extracting(o -> o.getStr("no")).contains("S" + r);

        signIn("S" + r);
        // As the student, the CoreUserInfo info table only has to answer code 0.
        ok(get("/pc/index/userinfo/table").param("groupTable", "CoreUserInfo"));
        signIn("A" + r);
        // The state change shows in the cache straight away, with no polling, as enumType 2.
        sendOk("/manager/user/change/state", obj("userTypeList", Arrays.asList(obj("userNo", "S" + r, "type", "2"))));
        assertThat(redisDataService.getUser("S" + r, true).getEnumType()).isEqualTo("2");
        String added = jdbc.queryForObject("SELECT id FROM core_user WHERE no = ?", String.class, "E" + r);
        // Delete takes a list of ids and marks each user deleted.
        sendOk("/manager/user/del", obj("ids", Arrays.asList(added)));
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_user WHERE id = ?", Integer.class, added)).isEqualTo(1);
        // A new stu_status enum, whose id is read back by name.
        sendOk("/pc/index/enum/insert", obj("type", "stu_status", "name", "休学" + r, "ext", "9"));
        String state = jdbc.queryForObject("SELECT id FROM core_config_enum WHERE name = ?", String.class, "休学" + r);
        assertThat(list("/manager/user/enum/list", "type", "stu_status", "keyword", "休学" + r).toList(JSONObject.class)).extracting(o -> o.getStr("id")).contains(state);
        // Updating with the enum id stores the id in core_user and the enum's name in
        // core_user_change.
        sendOk("/manager/user/enum/student/update", obj("id", student, "type", state));
        assertThat(jdbc.queryForObject("SELECT enum_type FROM core_user WHERE id = ?", String.class, student)).isEqualTo(state);
        assertThat(jdbc.queryForObject("SELECT enum_type FROM core_user_change WHERE user_id = ?", String.class, student)).isEqualTo("休学" + r);
        // A type of 9 plus r is stored in core_user as given.
        sendOk("/manager/user/enum/student/update", obj("id", student, "type", "9" + r));
        assertThat(jdbc.queryForObject("SELECT enum_type FROM core_user WHERE id = ?", String.class, student)).isEqualTo("9" + r);
    }

    @Test
    void jobsRolesMenusAndFunctions() throws Exception {
        // A new job, whose id is then found by name.
        sendOk("/manager/menu-new/job/edit", obj("name", "岗位" + r, "remark", "说明"));
        String job = jdbc.queryForObject("SELECT id FROM core_job WHERE name = ?", String.class, "岗位" + r);
        sendOk("/manager/menu-new/job/user/save", obj("jobId", job, "userId", teacher));
        // Saving the same user to the job a second time gets 重复添加.
        assertThat(send("/manager/menu-new/job/user/save", obj("jobId", job, "userId", teacher)).getStr("msg")).isEqualTo("重复添加");
        assertThat(list("/manager/menu-new/job/user/list", "jobId", job).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly("T" + r);
        // have/user lists one entry for the job with its one member.
        assertThat(list("/manager/menu-new/job/have/user", "id", job)).hasSize(1);
        // No role rows named r1 or r2 plus r are inserted here; the job's role list still returns
        // both as saved, in any order.
        sendOk("/manager/menu-new/job/role/save", obj("jobId", job, "roleId", Arrays.asList("r1" + r, "r2" + r)));
        assertThat(list("/manager/menu-new/job/role/list", "id", job).toList(String.class)).containsExactlyInAnyOrder("r1" + r, "r2" + r);
        // Gives the job the organization menu; its menu list then holds exactly that number.
        sendOk("/manager/user/job/save", obj("jobId", job, "menuNo", Arrays.asList("organization")));
        assertThat(list("/manager/user/job/menu", "jobId", job).toList(JSONObject.class)).extracting(o -> o.getStr("menuNo")).containsExactly("organization");
        assertThat(list("/manager/user/job/page", "keyword", "岗位" + r).toList(JSONObject.class)).extracting(o -> o.getStr("id")).contains(job);

        // The caller chooses the function id, which is then read back from core_config_func.
        sendOk("/manager/menu-new/func/insert", obj("id", "f" + r, "service", "zhxg", "name", "功能" + r, "isUsed", 1));
        assertThat(jdbc.queryForObject("SELECT name FROM core_config_func WHERE id = ?", String.class, "f" + r)).isEqualTo("功能" + r);
        // These two only need to answer code 0.
        ok(get("/manager/menu-new/func/job").param("jobId", job).param("service", "zhxg"));
        assertThat(list("/manager/menu-new/func/list", "service", "zhxg").toList(JSONObject.class)).extracting(o -> o.getStr("id")).contains("f" + r);
        ok(get("/manager/menu-new/user/func").param("id", teacher));

        String menu = "m" + r;
        // A level 1 menu in group daily_manage; the new list shows it by number.
        sendOk("/manager/menu-new/edit", obj("service", "zhxg", "no", menu, "name", "菜单" + r, "level", 1, "mGroupId", "daily_manage"));
        assertThat(list("/manager/menu-new/list", "service", "zhxg").toList(JSONObject.class)).extracting(o -> o.getStr("no")).contains(menu);
        // The older edit endpoint finds the menu by no and renames it, and a page search by the
        // new name finds exactly that menu.
        sendOk("/manager/menu/edit", obj("no", menu, "name", "改名" + r, "sort", 3));
        assertThat(list("/manager/menu/page", "keyword", "改名" + r).toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactly(menu);
        // A level 3 child whose parent is the menu's number.
        sendOk("/manager/menu-new/edit", obj("service", "zhxg", "no", menu + "c", "name", "子菜单" + r, "level", 3, "parent", menu, "targetUrl", "/c" + r));
        // In the tree from /manager/menu/list with isTrue true, the renamed menu carries the level
        // 3 child as its first child, target URL included.
        JSONObject tree = list("/manager/menu/list", "service", "zhxg", "isTrue", "true").toList(JSONObject.class).stream()
                .filter(o -> menu.equals(o.getStr("no"))).findFirst().orElseThrow(AssertionError::new);
        assertThat(tree.getStr("name")).isEqualTo("改名" + r);
        assertThat(tree.getByPath("children[0].targetUrl", String.class)).isEqualTo("/c" + r);
        // del is given the menu number as id, and afterwards the page search finds nothing.
        sendOk("/manager/menu-new/del", obj("id", menu));
        assertThat(list("/manager/menu/page", "keyword", "改名" + r)).isEmpty();

        // The member link is removed first, then the job, which is only marked deleted.
        String jobUser = jdbc.queryForObject("SELECT id FROM core_job_user WHERE job_id = ?", String.class, job);
        sendOk("/manager/menu-new/job/user/del", obj("id", jobUser));
        sendOk("/manager/menu-new/job/del", obj("id", job));
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM core_job WHERE id = ?", Integer.class, job)).isEqualTo(1);
    }

    @Test
    void dynamicsAndUserInfoFields() throws Exception {
        // A top dynamic, then a child of it; listing by the parent returns just the child.
        sendOk("/manager/dynamic/edit", obj("name", "在校" + r));
        String parent = jdbc.queryForObject("SELECT id FROM core_user_dynamic WHERE name = ?", String.class, "在校" + r);
        sendOk("/manager/dynamic/edit", obj("name", "实习" + r, "parent", parent));
        assertThat(list("/manager/dynamic/list/by/parent", "id", parent).toList(JSONObject.class)).extracting(o -> o.getStr("name")).containsExactly("实习" + r);
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        // Two header rows, 学生动态 above 动态 and 学号; the first data row names the dynamic by the path
        // parent/child, and the second names one that does not exist.
        EasyExcel.write(xlsx).head(Arrays.asList(Arrays.asList("学生动态", "动态"), Arrays.asList("学生动态", "学号"))).sheet()
                .doWrite(Arrays.asList(Arrays.asList("在校" + r + "/实习" + r, "S" + r), Arrays.asList("无此动态", "S" + r)));
        String file = ok(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "d.xlsx", null, xlsx.toByteArray()))).getStr("data");
        // The import finishes with a failFile for the rejected row, while the student's dynamic
        // becomes the child.
        JSONObject imported = importFile("/manager/dynamic/import", obj("file", file));
        assertThat(imported.getStr("failFile")).endsWith(".xlsx");
        assertThat(jdbc.queryForObject("SELECT d.name FROM core_user u JOIN core_user_dynamic d ON d.id = u.dynamic_id WHERE u.id = ?", String.class, student)).isEqualTo("实习" + r);
        // The admin's change to the student's dynamic is logged once in
        // core_user_dynamic_operation.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM core_user_dynamic_operation WHERE user_id = ? AND target_id = ?", Integer.class, admin, student)).isEqualTo(1);
        // The parent cannot be deleted while a student sits under it, here through its child.
        assertThat(send("/manager/dynamic/del", obj("id", parent)).getStr("msg")).isEqualTo("该标签下存在学生无法进行删除");

        // A field with isDatabase 0 in CoreUserInfo; the page filtered by isDatabase 0 shows it.
        sendOk("/manager/userinfo-field/edit", obj("field", "hobby" + r, "name", "爱好", "groupTable", "CoreUserInfo", "sort", 9, "type", "input", "isDatabase", 0));
        assertThat(list("/manager/userinfo-field/page", "isDatabase", "0").toString()).contains("hobby" + r);
        // class_fdy's extJson gets one group that lists the new field as shown, and the list then
        // returns extJson as a string that contains the field.
        sendOk("/manager/userinfo-job/edit", obj("jobId", "class_fdy", "extJson",
                Arrays.asList(obj("groupTable", "CoreUserInfo", "group", "基本信息", "sort", 1, "column", Arrays.asList(obj("field", "hobby" + r, "isShow", 1))))));
        assertThat(ok(get("/manager/userinfo-job/list").param("id", "class_fdy")).getByPath("data.extJson", String.class)).contains("hobby" + r);
        // Deletes the field by the id read back from core_userinfo_field.
        sendOk("/manager/userinfo-field/del", obj("id", jdbc.queryForObject("SELECT id FROM core_userinfo_field WHERE field = ?", String.class, "hobby" + r)));
    }
}
