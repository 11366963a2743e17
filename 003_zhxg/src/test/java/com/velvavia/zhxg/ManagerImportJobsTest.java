/*
 * Drives a manager's Excel imports end to end through the web layer and checks the rows they leave
 * in the database. Each test signs in as a new administrator and uploads row objects as Excel
 * files through importFile. asANewManager builds a college, major and class tree, imports a
 * teacher and students into it, and grants the teacher a menu role. It then follows the teacher's
 * PC and mobile views and the manager's export, rejected rows and class move.
 * everyImportRunsToItsEnd pushes one generated row through every import path and polls each
 * background job until it finishes.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import cn.hutool.json.JSONObject;

import com.velvavia.zhxg.pojos.dto.templateVo.RegistrationVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportAllVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportClassVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportMajorVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportOrganVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportTeacherVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserChangeVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserEnumVo;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportUserVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserListVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.XsxxzxUserStatusVo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/** A manager imports organs, a class and users from Excel files, then sets up a teacher whom the PC page serves. */
class ManagerImportJobsTest extends JobsTestBase {

    /** Organ imports number new colleges after the largest number; rows other tests seeded with letters in it would not parse. */
    @BeforeEach
    void numericOrganNumbers() {
        // MySQL REGEXP keeps only numbers made wholly of digits: a college numbered '12' stays,
        // one numbered 'A1' is deleted.
        jdbc.update("DELETE FROM core_mode_organ WHERE level = 1 AND no NOT REGEXP '^[0-9]+$'");
    }

    /**
     * Sex and grade are fixed, so a rejection test can break a row by blanking just its name or
     * its type.
     */
    static ImportUserVo student(String no, String name, String type, String college, String major, String clazz) {
        ImportUserVo vo = new ImportUserVo();
        vo.setNo(no);
        vo.setName(name);
        vo.setSex("1");
        vo.setType(type);
        vo.setGrade("2024");
        vo.setCollegeName(college);
        vo.setMajor(major);
        vo.setClassName(clazz);
        return vo;
    }

    /**
     * One row of the all-in-one sheet; its three names must form a new college, major and class
     * chain for the row to be accepted.
     */
    static ImportAllVo organ(String college, String major, String clazz) {
        ImportAllVo vo = new ImportAllVo();
        vo.setOrganName(college);
        vo.setMajorName(major);
        vo.setClassName(clazz);
        return vo;
    }

    @Test
    void asANewManager() throws Exception {
        user("A" + r, "管理员", 1);
        signIn("A" + r);
        Date now = new Date();
        String teacherType = "辅导员" + r, studentType = "本科生" + r;
        // Two user types, one with flag 1 and one with flag 2, carry the suffix r. The teacher and
        // student imports below refer to them only by these names.
        jdbc.update("INSERT INTO core_user_type (id, no, name, flag, is_used, is_deleted, create_time) VALUES (?, '1', ?, 1, 1, 0, ?), (?, '2', ?, 2, 1, 0, ?)",
                "tt" + r, teacherType, now, "ts" + r, studentType, now);
        String college = "学院" + r, depart = "部门" + r, major = "专业" + r, clazz = "班级" + r;

        // Row c becomes the college that the major, teacher and student rows name later, and row d
        // stays unused after this import; both rows must be accepted for the count of 2.
        ImportOrganVo c = new ImportOrganVo(), d = new ImportOrganVo();
        c.setName(college);
        c.setType("2");
        d.setName(depart);
        d.setType("1");
        assertThat(importFile("/manager/import/organ", obj("file", upload(ImportOrganVo.class, Arrays.asList(c, d)))).getInt("success")).isEqualTo(2);
        ImportMajorVo m = new ImportMajorVo();
        m.setOrganName(college);
        m.setMajor(major);
        // Its result is not checked here, but the class import below names only the major, so that
        // import relies on this row.
        importFile("/manager/import/organ/major", obj("file", upload(ImportMajorVo.class, Arrays.asList(m))));
        ImportClassVo k = new ImportClassVo();
        k.setMajor(major);
        k.setName(clazz);
        assertThat(importFile("/manager/import/class", obj("file", upload(ImportClassVo.class, Arrays.asList(k)))).getInt("success")).isEqualTo(1);
        // The class number is read back from the level 3 row and reused for the counsellor post,
        // the student check and the export filter.
        String classNo = jdbc.queryForObject("SELECT no FROM core_mode_organ WHERE name = ? AND level = 3", String.class, clazz);
        // The first row is wholly new and is accepted. The second puts the existing major under a
        // new college and fails with "专业已存在". The third puts a new major under the existing
        // college and fails with "学院已存在". The result is one success.
        JSONObject all = importFile("/manager/import/organ/all", obj("file", upload(ImportAllVo.class, Arrays.asList(
                organ("外院" + r, "英语" + r, "英语2401" + r), organ("外院" + r, major, "英语2402" + r), organ(college, "法语" + r, "法语2401" + r)))));
        assertThat(all.getInt("success")).isEqualTo(1);
        // The joins walk from class to major to college through parent ids. The LIKE pattern
        // matches the classes of all three rows, so the single result shows that only the first
        // row made a class.
        assertThat(jdbc.queryForList("SELECT concat(c.name, '/', m.name, '/', k.name) FROM core_mode_organ k JOIN core_mode_organ m ON m.id = k.parent"
                + " JOIN core_mode_organ c ON c.id = m.parent WHERE k.level = 3 AND k.name LIKE ?", String.class, "%语24%" + r)).containsExactly("外院" + r + "/英语" + r + "/英语2401" + r);
        // Failed rows come back in sheet order, each carrying its reason in the fail column.
        assertThat(rows(all.getStr("failFile"), ImportAllVo.class, 0)).extracting(ImportAllVo::getFail).containsExactly("专业已存在", "学院已存在");

        ImportTeacherVo t = new ImportTeacherVo();
        t.setNo("T" + r);
        t.setName("王老师");
        t.setType(teacherType);
        t.setCollege(college);
        assertThat(importFile("/manager/import/teacher", obj("file", upload(ImportTeacherVo.class, Arrays.asList(t)))).getInt("success")).isEqualTo(1);
        // the second number typed in lower case
        JSONObject students = importFile("/manager/import/user", obj("file", upload(ImportUserVo.class, Arrays.asList(
                student("S" + r, "张三", studentType, college, major, clazz), student("z" + r, "李四", studentType, college, major, clazz)))));
        assertThat(students.getInt("success")).isEqualTo(2);
        // The lower-case number is looked up as "Z" + r, so the import stored it in upper case;
        // both students land in the class read above.
        assertThat(jdbc.queryForList("SELECT class_no FROM core_user_student WHERE user_no IN (?, ?)", String.class, "S" + r, "Z" + r)).containsExactly(classNo, classNo);
        ok(get("/api/user/cache/redis"));

        String teacherId = jdbc.queryForObject("SELECT id FROM core_user WHERE no = ?", String.class, "T" + r);
        String studentId = jdbc.queryForObject("SELECT id FROM core_user WHERE no = ?", String.class, "S" + r);
        // The teacher becomes counsellor of the class, and the next call links both students to
        // the teacher with type 1.
        sendOk("/manager/user/fdy/save", obj("userId", teacherId, "organNo", classNo));
        sendOk("/manager/user/user/leader/student/save", obj("userId", teacherId, "type", "1", "ids",
                Arrays.asList(studentId, jdbc.queryForObject("SELECT id FROM core_user WHERE no = ?", String.class, "Z" + r))));
        String menu = "m" + r;
        // The menu group is referred to by its ext value "g" + r, which both menus give as
        // mGroupId.
        sendOk("/pc/index/enum/insert", obj("type", "menu_group", "name", "分组" + r, "ext", "g" + r));
        // This menu has isAuth 1 and type 0 and should reach the teacher only through a role. The
        // next menu has isAuth 0 and type 2, and should show only to a mobile browser.
        sendOk("/manager/menu/insert", obj("no", menu, "name", "菜单" + r, "level", 1, "isAuth", 1, "type", 0, "userType", "0", "mGroupId", "g" + r, "sort", 1, "icon", "/m.png"));
        sendOk("/manager/menu/insert", obj("no", "p" + r, "name", "手机" + r, "level", 1, "isAuth", 0, "type", 2, "userType", "0", "mGroupId", "g" + r, "sort", 2, "icon", "/m.png"));
        sendOk("/manager/menu/role/edit", obj("name", "角色" + r));
        String role = jdbc.queryForObject("SELECT id FROM core_mode_roles WHERE name = ?", String.class, "角色" + r);
        // The same menu number is sent twice; the list call below proves it is stored once.
        sendOk("/manager/menu/group/rx", obj("roleId", role, "noList", Arrays.asList(menu, menu)));
        assertThat(list("/manager/menu/group/rx", "id", role).toList(JSONObject.class)).extracting(o -> o.getStr("menuNo")).containsExactly(menu);
        // The administrator holds no role that grants this menu, so it stays out of the
        // administrator's own list.
        assertThat(list("/pc/index/menu/list").toString()).doesNotContain(menu);
        sendOk("/manager/menu/user/role/edit", obj("userId", teacherId, "menuRoleId", role));

        signIn("T" + r);
        // Menus come grouped, so the menu numbers are read from each group's groupMenuVos array.
        assertThat(list("/pc/index/menu/list").toList(JSONObject.class)).flatExtracting(g -> g.getJSONArray("groupMenuVos").toList(JSONObject.class))
                .extracting(o -> o.getStr("no")).contains(menu);
        assertThat(list("/pc/index/menu/list").toString()).doesNotContain("p" + r);
        // The same list requested with an iPhone User-Agent includes the type 2 menu that the
        // desktop list above omits.
        assertThat(ok(get("/pc/index/menu/list").header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) Mobile/15E148"))
                .getJSONArray("data").toString()).contains("p" + r);
        // The teacher sees exactly the two students linked by the leader call above.
        assertThat(list("/pc/index/undergraduate").toList(JSONObject.class)).extracting(o -> o.getStr("no")).containsExactlyInAnyOrder("S" + r, "Z" + r);
        sendOk("/pc/index/user/familyInfo/edit", obj("userId", studentId, "name", "张父", "relationship", "父亲", "phone", "13800000000"));
        assertThat(jdbc.queryForObject("SELECT relationship FROM core_user_family_information WHERE user_id = ? AND name = '张父'", String.class, studentId)).isEqualTo("父亲");

        signIn("A" + r);
        // The export returns the stored file's reference in data, and rows reads it back with
        // UserListVo columns.
        String file = ok(get("/manager/user/list/export").param("classNo", classNo)).getStr("data");
        assertThat(rows(file, UserListVo.class, 1)).extracting(UserListVo::getNo, UserListVo::getClassName)
                .containsExactlyInAnyOrder(tuple("S" + r, clazz), tuple("Z" + r, clazz));

        // One row lacks a name and the other a type. Both are rejected, so nothing is imported,
        // and the fail file keeps the sheet order with "未填写姓名" and "未填写身份类型".
        JSONObject rejected = importFile("/manager/import/user", obj("file", upload(ImportUserVo.class, Arrays.asList(
                student("N" + r, "", studentType, college, major, clazz), student("X" + r, "王五", "", college, major, clazz)))));
        assertThat(rejected.getInt("success")).isZero();
        assertThat(rows(rejected.getStr("failFile"), ImportUserVo.class, 1)).extracting(ImportUserVo::getNo, ImportUserVo::getFail)
                .containsExactly(tuple("N" + r, "未填写姓名"), tuple("X" + r, "未填写身份类型"));

        ImportUserChangeVo move = new ImportUserChangeVo();
        move.setUserNo("Z" + r);
        move.setUserName("李四");
        move.setClassName("英语2401" + r);
        // A move names only the target class. The student row's department, major and class names
        // then follow that class's chain under the new college.
        assertThat(importFile("/manager/import/user/change", obj("file", upload(ImportUserChangeVo.class, Arrays.asList(move)))).getInt("success")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT concat(department_name, '/', major_name, '/', class_name) FROM core_user_student WHERE user_no = ?", String.class, "Z" + r))
                .isEqualTo("外院" + r + "/英语" + r + "/英语2401" + r);
    }

    /** A dictionary import longer than one batch of 500 rows. */
    @Test
    void dictionaryImportOfMoreThanOneBatch() throws Exception {
        user("A" + r, "管理员", 1);
        signIn("A" + r);
        // The seeded row gives the type "dt" + r and shares the remark that each imported row
        // carries.
        jdbc.update("INSERT INTO core_config_enum (id, type, name, ext, remark, is_deleted, create_time) VALUES (?, ?, '起始', 'x', ?, 0, now())", "en" + r, "dt" + r, "说明" + r);
        List<ImportUserEnumVo> values = new ArrayList<>();
        // 501 rows fill one batch of 500 and leave a single row for a second batch; a count of 501
        // shows that the last partial batch is saved too.
        for (int i = 0; i < 501; i++) {
            ImportUserEnumVo v = new ImportUserEnumVo();
            v.setRemark("说明" + r);
            v.setName("值" + i);
            v.setExt(String.valueOf(i));
            values.add(v);
        }
        assertThat(importFile("/manager/import/user/enum", obj("file", upload(ImportUserEnumVo.class, values))).getInt("success")).isEqualTo(501);
    }


    /** One row for each import whose values name a student; every import must run to its end (rejected rows are reported). */
    @Test
    void everyImportRunsToItsEnd() throws Exception {
        String no = "S" + r;
        user(no, "张三", 2);
        // The administrator's user id is kept for the school_leader post granted next.
        String admin = user("A" + r, "管理员", 1);
        signIn("A" + r);
        sendOk("/manager/menu-new/job/user/save", obj("jobId", "school_leader", "userId", admin));
        // Pairs of import path and row class, the class named relative to com.velvavia.zhxg.pojos;
        // even indexes hold paths and odd indexes hold classes.
        String[] imports = {
            "user/enum", "vo.manager.myimport.ImportUserEnumVo",
            "job/user", "vo.manager.myimport.ImportJobUserVo",
            "user/info", "vo.manager.myimport.ImportInfoVo",
            "organ/all", "vo.manager.myimport.ImportAllVo",
            "other", "vo.manager.myimport.ImportTeacherVo",
            "leader", "vo.manager.myimport.ImportInstructorVo",
            "user/leader", "vo.manager.user.ImportUserLeaderVo",
            "xsxxzx/user/leader", "vo.manager.myimport.ImportXsxxUserLeaderVo",
            "fdy", "vo.manager.myimport.ImportFdyVo",
            "user/change", "vo.manager.myimport.ImportUserChangeVo",
            "scholarship", "dto.templateVo.ScholarshipVo",
            "punish", "dto.templateVo.PunishVo",
            "stipend", "dto.templateVo.StipendVo",
            "innovate", "dto.templateVo.InnovateVo",
            "category", "dto.templateVo.CompetitionVO",
            "lstd", "dto.templateVo.GreenChannelVo",
            "cadre", "dto.templateVo.CadreVo",
            "family", "dto.templateVo.FamilyVo",
            "alert", "dto.templateVo.AlertVo",
            "enrol", "dto.templateVo.EnrolVo",
            "achievement", "dto.templateVo.AchievementVo",
            "grades", "dto.templateVo.GradeVo",
            "communication", "dto.templateVo.CommunicationVo",
            "evaluation", "dto.templateVo.EvaluationVo",
            "honor", "dto.templateVo.HonorVo",
            "hard", "dto.templateVo.HardVo",
            "registration", "dto.templateVo.RegistrationVo",
            "tsjy", "dto.templateVo.TsjyVo",
            "variation", "dto.templateVo.VariationVo",
            "special", "dto.templateVo.SpecialDifficultyVo",
            "temp", "dto.templateVo.TempDifficultyVo",
            "base/user/info", "dto.templateVo.UserInfoVo",
            "jx", "dto.templateVo.JxVo",
            "zxdk", "dto.templateVo.LoanVo",
            "xsxxzx/user/leader/secure", "vo.manager.myimport.ImportXsxxUserLeaderVo",
            "xszt", "vo.manager.xshx.XsxxzxUserStatusVo",
            "xsdt", "vo.manager.xshx.XsxxzxUserStatusVo",
            "jjkn", "vo.manager.xshx.XsxxzxUserStatusVo",
            "xlkn", "vo.manager.xshx.XsxxzxUserStatusVo",
            "xykn", "vo.manager.xshx.XsxxzxUserStatusVo",
            "zjxy", "vo.manager.xshx.XsxxzxUserStatusVo",
            "xwzs", "vo.manager.xshx.XsxxzxUserStatusVo",
            "user/leader/organ", "vo.manager.user.ImportUserLeaderOrganVo"};
        List<String> failed = new ArrayList<>();
        // then each record import again with an unknown number, so that all its rows are rejected; three of them re-imported with new values
        for (int i = 0; i < imports.length * 2; i += 2) {
            // i runs twice across the array, and i % imports.length wraps the second pass back to
            // the same pairs; at i = imports.length it restarts at user/enum.
            String path = imports[i % imports.length], kind = imports[i % imports.length + 1];
            String who = i < imports.length || path.matches("enrol|communication|registration") ? no : "Q" + r;
            // On the second pass only the dto. record imports run again; each other import runs
            // once.
            if (i >= imports.length && !kind.startsWith("dto.")) {
                continue;
            }
            Class<Object> type = (Class<Object>) Class.forName("com.velvavia.zhxg.pojos." + kind);
            Object row = type.newInstance();
            // Each String field is filled by its lower-cased name, so userNo becomes "userno" and
            // takes the student number. Any other field ending in name takes "名" + r, and
            // date-like suffixes take "2024-09-01". Everything else takes "1" on the first pass
            // and "2" on the second, which is what the later query checks.
            for (Field f : type.getDeclaredFields()) {
                String n = f.getName().toLowerCase();
                f.setAccessible(true);
                if (f.getType() == String.class && !n.startsWith("fail")) {
                    f.set(row, n.endsWith("no") || n.equals("xh") ? who : n.equals("name") || n.equals("username") ? "张三" : n.endsWith("name") ? "名" + r : n.matches(".*(time|date|sj|rq|ny)$") ? "2024-09-01" : i < imports.length ? "1" : "2");
                }
            }
            // Every import gets the same extra type and jobId values, whether or not it reads
            // them.
            JSONObject body = obj("file", upload(type, Arrays.asList(row)), "type", "1", "jobId", "class_fdy");
            JSONObject started = send("/manager/import/" + path, body);
            // A non-zero code means the job never started; its message is recorded so that the
            // loop can still check every other import.
            if (started.getInt("code") != 0) {
                failed.add(path + ": " + started.getStr("msg"));
                continue;
            }
            JSONObject process = null;
            // Polls up to 100 times, 50 ms apart, while the job's status is 0. A job still at 0
            // after that, or ending in any status other than 1, is recorded as failed.
            for (int w = 0; w < 100 && (process == null || process.getInt("status") == 0); w++) {
                Thread.sleep(50);
                process = ok(get("/velvavia/imex/process").param("id", started.getStr("data"))).getJSONObject("data");
            }
            if (process.getInt("status") != 1) {
                failed.add(path + ": " + process);
            }
        }
        // Asserting once at the end lists every failing path together rather than stopping at the
        // first.
        assertThat(failed).isEmpty();
        // The enrol, communication and registration reruns reused the real student with "2"
        // values, so each table must hold "2". The communication table is keyed by user id, here
        // "u" + no.
        assertThat(jdbc.queryForList("SELECT enroll_batch FROM core_user_enrol_information WHERE user_no = ? UNION ALL SELECT dorm FROM core_user_communication WHERE user_id = ?"
                + " UNION ALL SELECT school_system FROM core_user_registration_info WHERE user_no = ?", String.class, no, "u" + no, no)).containsExactly("2", "2", "2");
        RegistrationVo registration = new RegistrationVo(); // an empty 是否在籍 means registered
        registration.setUserNo(no);
        registration.setUserName("张三");
        registration.setSchoolSystem("3");
        // School system changes from "2" to "3" and the registered column is left empty.
        importFile("/manager/import/registration", obj("file", upload(RegistrationVo.class, Arrays.asList(registration))));
        assertThat(jdbc.queryForObject("SELECT is_register FROM core_user_registration_info WHERE user_no = ?", Integer.class, no)).isEqualTo(1);
        // The overwritten registration row is kept as JSON with its earlier schoolSystem of "2".
        assertThat(jdbc.queryForList("SELECT data FROM core_user_old_data WHERE user_no = ? AND table_name = 'core_user_registration_info'", String.class, no))
                .anyMatch(d -> d != null && d.contains("\"schoolSystem\":\"2\""));

        String x = user("X" + r, "王五", 2);
        // The info row's id card, birth date and is_ssmz must survive the status import, which
        // only supplies dynamic and religion.
        jdbc.update("INSERT INTO core_user_info (id, user_id, id_card, csrq, is_ssmz, is_deleted) VALUES (?, ?, '330102200001011234', '2000-01-01', '1', 0)", "i" + r, x);
        jdbc.update("INSERT INTO core_user_communication (id, user_id, is_deleted) VALUES (?, ?, 0)", "c" + r, x);
        jdbc.update("INSERT INTO core_user_dynamic (id, name, parent, is_deleted) VALUES (?, ?, '', 0)", "d" + r, "在校" + r);
        XsxxzxUserStatusVo status = new XsxxzxUserStatusVo();
        status.setUserNo("X" + r);
        status.setUserName("王五");
        status.setDynamic("在校" + r);
        status.setReligion("无");
        assertThat(importFile("/manager/import/xszt", obj("file", upload(XsxxzxUserStatusVo.class, Arrays.asList(status)))).getInt("success")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT concat_ws('/', id_card, csrq, is_ssmz, religion) FROM core_user_info WHERE id = ?", String.class, "i" + r))
                .isEqualTo("330102200001011234/2000-01-01/1/无");
        user("Y" + r, "赵六", 2); // no info or communication row yet
        XsxxzxUserStatusVo lacking = new XsxxzxUserStatusVo();
        lacking.setUserNo("Y" + r);
        lacking.setUserName("赵六");
        lacking.setDynamic("在校" + r);
        lacking.setReligion("无");
        // The sheet holds the earlier row for X and a row for Y, who has no info or communication
        // row. Only X's row is counted as a success.
        assertThat(importFile("/manager/import/xszt", obj("file", upload(XsxxzxUserStatusVo.class, Arrays.asList(status, lacking)))).getInt("success")).isEqualTo(1);
        // The leader import without a file stops at once with the "请选择文件" message.
        assertThat(send("/manager/import/user/leader", obj("type", 1)).getStr("msg")).isEqualTo("请选择文件");

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The archive entry is named by the student number, so the avatar import can match the
            // image to that user.
            out.putNextEntry(new ZipEntry(no + ".jpg"));
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0});
        }
        // The zip is uploaded first, and the import receives the stored file's reference as a
        // plain field rather than a multipart file.
        String file = ok(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "avatars.zip", null, zip.toByteArray()))).getStr("data");
        assertThat(importFile("/manager/import/avatar", obj("file", file, "type", 1)).getInt("success")).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT avatar FROM core_user WHERE no = ?", String.class, no)).endsWith(".jpg");
    }
}
