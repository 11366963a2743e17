/*
 * Copies one school year of student data from the core tables into the sgg tables. Grade rows are
 * grouped by user id, joined to core_user by id and then to core_user_student by student number.
 * Each student with both joins yields one profile per number plus its course-score rows, and
 * punishment rows become sgg_school_punishment rows. syncAll lists the non-deleted enrollment
 * years and calls syncBySchoolYear through the self proxy for each one. syncBySchoolYear runs in
 * one transaction and ends by calling syncPunishmentBySchoolYear, so the punishment writes share
 * that transaction. Profiles are updated in place or created, while scores and punishments are
 * deleted and then re-inserted.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.mapper.CoreUserGradesMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.mapper.CoreUserPunishMapper;
import com.velvavia.zhxg.mapper.CoreUserStudentMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserGrades;
import com.velvavia.zhxg.pojos.dao.CoreUserPunish;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dao.sgg.SggCourseScores;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据同步服务：从 core_user_grades 往 sgg 表同步数据
 * 包括：core_user + core_user_student + core_user_grades -> sgg_profiles + sgg_course_scores
 *       core_user_punish -> sgg_school_punishment
 */
@Service
public class DataSyncService extends ServiceImpl<CoreUserGradesMapper, CoreUserGrades> {

    @Resource
    private CoreUserMapper coreUserMapper;
    @Resource
    private CoreUserStudentMapper coreUserStudentMapper;
    @Resource
    private CoreUserGradesMapper coreUserGradesMapper;
    @Resource
    private CoreUserPunishMapper coreUserPunishMapper;

    @Resource
    private SggProfilesService sggProfilesService;
    @Resource
    private SggCourseScoresService sggCourseScoresService;
    @Resource
    private SggEnrollmentYearService sggEnrollmentYearService;
    @Resource
    private SggSchoolPunishmentService sggSchoolPunishmentService;
    @Lazy
    @Resource
    private DataSyncService self;

    /**
     * 遍历所有有效学年，自动同步数据
     */
    public void syncAll() {
        // Years come from sgg_enrollment_year, not from the grades, so a school year that exists
        // only in core_user_grades is never reached by syncAll.
        List<SggEnrollmentYear> enrollmentYears = sggEnrollmentYearService.list(
                new LambdaQueryWrapper<SggEnrollmentYear>()
                        .eq(DaoBase::getIsDeleted, 0)
        );
        if (enrollmentYears.isEmpty()) {
            LogFactory.get().info("=== 数据同步：没有有效的学年，跳过同步 ===");
            return;
        }
        for (SggEnrollmentYear enrollmentYear : enrollmentYears) {
            // Each year is wrapped in its own try/catch, so a failure in one year is logged and
            // the loop moves on to the next year. syncBySchoolYear is called through the Spring
            // proxy, so its @Transactional setting applies to each year.
            try {
                self.syncBySchoolYear(enrollmentYear.getYear());
            } catch (Exception e) {
                LogFactory.get().error("同步学年 [" + enrollmentYear.getYear() + "] 失败: " + e.getMessage(), e);
            }
        }
    }

    /**
     * 按学年同步数据：从 core_user_grades 查找该学年 -> 同步到 sgg
     * 自动创建未存在的 profile 和 course_scores 记录
     *
     * @param schoolYear 学年
     */
    @Transactional(rollbackFor = Exception.class)
    public void syncBySchoolYear(String schoolYear) {
        LogFactory.get().info("=== 开始同步学年 [" + schoolYear + "] ===");

        // 1. 查询该学年的所有 core_user_grades 有效记录
        LambdaQueryWrapper<CoreUserGrades> gradesWrapper = new LambdaQueryWrapper<CoreUserGrades>()
                .eq(CoreUserGrades::getSchoolYear, schoolYear)
                .eq(DaoBase::getIsDeleted, 0);
        // If this list is empty the method returns before any write, so the year's existing
        // profiles, scores and punishments all stay as they are; the punishment sync is not
        // reached either.
        List<CoreUserGrades> gradesList = coreUserGradesMapper.selectList(gradesWrapper);
        if (gradesList.isEmpty()) {
            LogFactory.get().info("=== 学年 [" + schoolYear + "] 没有成绩数据，跳过 ===");
            return;
        }

        // 2. 提取该学年涉及的所有 user_id，批量查询 core_user
        List<String> userIds = gradesList.stream()
                .map(CoreUserGrades::getUserId)
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        if (userIds.isEmpty()) {
            LogFactory.get().info("=== 学年 [" + schoolYear + "] 没有有效的 user_id，跳过 ===");
            return;
        }
        // Keys are String.valueOf(user id) so they match the string user ids on the grade rows;
        // soft-deleted users are not loaded, so their grades are skipped at the null check below.
        Map<String, CoreUser> userMap = buildUserMap(userIds);

        // 3. 提取所有 no（学号），批量查询 core_user_student
        List<String> userNos = userMap.values().stream()
                .map(CoreUser::getNo)
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        // When no user has a non-blank number, userNos is empty, the helper runs no query and
        // returns an empty map, and every user is then skipped at the student check.
        Map<String, CoreUserStudent> studentMap = buildStudentMap(userNos);

        // 4. 创建或获取学年记录（用于 profiles.year_id 关联）
        String yearId = getOrCreateYearId(schoolYear);

        // 5. 批量加载该学年所有已有的 profiles（修复历史重复数据）
        Map<String, SggProfiles> existingProfileMap = loadExistingProfiles(schoolYear);

        // 6. 遍历同步，收集需要批量插入的成绩
        int profileCount = 0;
        // Stays zero through the loop and is set from the collected score count after the inserts.
        int courseCount = 0;

        // 按 user_id 分组该学年的成绩
        Map<String, List<CoreUserGrades>> gradesByUserId = gradesList.stream()
                .filter(grade -> CharSequenceUtil.isNotBlank(grade.getUserId()))
                .collect(Collectors.groupingBy(CoreUserGrades::getUserId));

        // Holds one profile id string per user that passes both lookups. If two user ids share one
        // number they resolve to the same profile, so its id appears twice and both users' grades
        // are filed under it.
        List<String> allStudentIds = new ArrayList<>();
        List<SggCourseScores> allCourseScores = new ArrayList<>();

        for (Map.Entry<String, List<CoreUserGrades>> entry : gradesByUserId.entrySet()) {
            String userId = entry.getKey();
            List<CoreUserGrades> userGrades = entry.getValue();

            CoreUser user = userMap.get(userId);
            if (user == null) {
                continue;
            }
            CoreUserStudent student = studentMap.get(user.getNo());
            if (student == null) {
                continue;
            }

            // 7. 从缓存中查找学生档案，有则更新，无则创建
            SggProfiles profile = existingProfileMap.get(user.getNo());
            // The map holds only this school year's profiles, keyed by number, so year and yearId
            // are not rewritten on update.
            if (profile != null) {
                // 更新已有档案
                profile.setName(user.getName());
                profile.setSex(user.getSex());
                profile.setCampusNo(student.getCampusNo());
                profile.setCampusName(student.getCampusName());
                profile.setDepartmentNo(student.getDepartmentNo());
                profile.setDepartmentName(student.getDepartmentName());
                profile.setMajorNo(student.getMajorNo());
                profile.setMajorName(student.getMajorName());
                profile.setClassNo(student.getClassNo());
                profile.setClassName(student.getClassName());
                profile.setEnrollmentYear(student.getGrade());
                // Each existing profile is written with its own update statement.
                sggProfilesService.updateById(profile);
            } else {
                // 创建新档案
                profile = new SggProfiles();
                profile.setName(user.getName());
                profile.setNo(user.getNo());
                profile.setSex(user.getSex());
                profile.setCampusNo(student.getCampusNo());
                profile.setCampusName(student.getCampusName());
                profile.setDepartmentNo(student.getDepartmentNo());
                profile.setDepartmentName(student.getDepartmentName());
                profile.setMajorNo(student.getMajorNo());
                profile.setMajorName(student.getMajorName());
                profile.setClassNo(student.getClassNo());
                profile.setClassName(student.getClassName());
                profile.setEnrollmentYear(student.getGrade());
                profile.setYear(schoolYear);
                profile.setYearId(yearId);
                // The id read below comes from this entity right after the insert, so save has to
                // populate profile.getId().
                sggProfilesService.save(profile);
                // Caching the new profile makes a later user id with the same number take the
                // update branch instead of inserting a second profile.
                existingProfileMap.put(user.getNo(), profile);
            }
            profileCount++;
            // Course scores point at the profile's database id, not at the student number.
            String studentId = String.valueOf(profile.getId());
            allStudentIds.add(studentId);

            // 8. 收集成绩记录到批量插入列表
            for (CoreUserGrades grade : userGrades) {
                SggCourseScores courseScores = new SggCourseScores();
                courseScores.setStudentId(studentId);
                courseScores.setCourse(grade.getCourseName());
                // A value of "3.5" becomes BigDecimal 3.5. A value of "abc" throws
                // NumberFormatException, which is swallowed, so credits stays null and the row is
                // still collected.
                if (StrUtil.isNotBlank(grade.getCredits())) {
                    try {
                        courseScores.setCredits(new BigDecimal(grade.getCredits().trim()));
                    } catch (NumberFormatException e) {
                        // 非数字忽略
                    }
                }
                // Parsed the same way as credits: " 85 " is trimmed to 85, and a non-numeric score
                // leaves finalScore null.
                if (StrUtil.isNotBlank(grade.getExamScores())) {
                    try {
                        courseScores.setFinalScore(new BigDecimal(grade.getExamScores().trim()));
                    } catch (NumberFormatException e) {
                        // 非数字忽略
                    }
                }
                // Unlike credits and score, jd is copied as trimmed text and is not parsed.
                if (StrUtil.isNotBlank(grade.getJd())) {
                    courseScores.setJd(grade.getJd().trim());
                }
                allCourseScores.add(courseScores);
            }
        }

        // 9. 批量删除该学年所有学生的旧成绩（IN 单条 SQL）
        if (!allStudentIds.isEmpty()) {
            // Only profiles touched in this run lose their scores; profiles of this year whose
            // users had no grades keep theirs. Because the delete runs inside the transaction, a
            // failing saveBatch also rolls the delete back.
            sggCourseScoresService.remove(
                    new LambdaQueryWrapper<SggCourseScores>()
                            .in(SggCourseScores::getStudentId, allStudentIds)
            );
        }

        // 10. 批量插入新成绩（在事务中执行，失败可回滚）
        if (!allCourseScores.isEmpty()) {
            sggCourseScoresService.saveBatch(allCourseScores);
        }
        // Counts every collected row, including rows whose credits or score could not be parsed.
        courseCount = allCourseScores.size();

        LogFactory.get().info("=== 学年 [" + schoolYear + "] 同步完成：profiles=" + profileCount
                + "，course_scores=" + courseCount + " ===");

        // 11. 同步处分数据
        syncPunishmentBySchoolYear(schoolYear, yearId);
    }

    /**
     * 同步处分数据：按学年从 core_user_punish 到 sgg_school_punishment
     */
    private void syncPunishmentBySchoolYear(String schoolYear, String yearId) {
        // Runs inside the caller's transaction, so an exception here rolls back that year's
        // profile and score changes as well.
        List<CoreUserPunish> punishList = coreUserPunishMapper.selectList(
                new LambdaQueryWrapper<CoreUserPunish>()
                        .eq(CoreUserPunish::getSchoolYear, schoolYear)
                        .eq(DaoBase::getIsDeleted, 0)
        );
        // Returning here skips the delete below, so old sgg punishments for the year remain when
        // the source has none for it.
        if (punishList.isEmpty()) {
            LogFactory.get().info("=== 学年 [" + schoolYear + "] 没有处分数据，跳过处分同步 ===");
            return;
        }

        // 提取所有 userNo，批量查询 core_user_student 和 core_user
        List<String> userNos = punishList.stream()
                .map(CoreUserPunish::getUserNo)
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        if (userNos.isEmpty()) {
            LogFactory.get().info("=== 学年 [" + schoolYear + "] 处分记录没有有效的 user_no，跳过 ===");
            return;
        }
        Map<String, CoreUserStudent> studentMap = buildStudentMap(userNos);
        // Only the student lookup is required; a missing core_user just leaves name and sex null.
        Map<String, CoreUser> userByNoMap = buildUserByNoMap(userNos);

        // 同步前清理该学年所有旧处分
        sggSchoolPunishmentService.remove(
                new LambdaQueryWrapper<SggSchoolPunishment>()
                        .eq(SggSchoolPunishment::getYear, schoolYear)
        );

        // Counts only punishments whose number matched a student record; the others are dropped
        // silently.
        int punishCount = 0;

        for (CoreUserPunish punish : punishList) {
            String userNo = punish.getUserNo();
            CoreUserStudent student = studentMap.get(userNo);
            if (student == null) {
                continue;
            }
            CoreUser user = userByNoMap.get(userNo);

            SggSchoolPunishment sggPunish = new SggSchoolPunishment();
            sggPunish.setNo(userNo);
            sggPunish.setName(user != null ? user.getName() : null);
            sggPunish.setSex(user != null ? user.getSex() : null);
            sggPunish.setYear(schoolYear);
            sggPunish.setYearId(yearId);
            sggPunish.setEnrollmentYear(student.getGrade());
            sggPunish.setDepartmentNo(student.getDepartmentNo());
            sggPunish.setDepartmentName(student.getDepartmentName());
            sggPunish.setClassNo(student.getClassNo());
            sggPunish.setClassName(student.getClassName());
            sggPunish.setPunishmentType(punish.getPunishType());
            sggPunish.setPunishmentTime(punish.getPunishDate());
            sggPunish.setPunishmentReason(punish.getWjqk());
            sggPunish.setCfwh(punish.getCfwh());

            // One insert per punishment, and a student with several punishments gets several rows.
            sggSchoolPunishmentService.save(sggPunish);
            punishCount++;
        }

        LogFactory.get().info("=== 学年 [" + schoolYear + "] 处分同步完成：punishment=" + punishCount + " ===");
    }

    /**
     * 批量加载该学年已有的学生档案（修复历史重复数据：按 no 分组，保留 id 最小的）
     */
    private Map<String, SggProfiles> loadExistingProfiles(String schoolYear) {
        // Filters on the year alone and adds no is_deleted condition.
        List<SggProfiles> allProfiles = sggProfilesService.list(
                new LambdaQueryWrapper<SggProfiles>()
                        .eq(SggProfiles::getYear, schoolYear)
        );
        Map<String, SggProfiles> resultMap = new HashMap<>();
        // 按 no 分组，处理历史重复数据
        Map<String, List<SggProfiles>> grouped = allProfiles.stream()
                .collect(Collectors.groupingBy(SggProfiles::getNo));
        // Collectors.groupingBy throws on a null key, so every stored profile for the year must
        // have a non-null number.
        for (Map.Entry<String, List<SggProfiles>> entry : grouped.entrySet()) {
            List<SggProfiles> list = entry.getValue();
            if (list.size() > 1) {
                // 重复的 no，保留 id 最小的，删除其余的
                LogFactory.get().warn("=== 修复重复 profile：学号 [" + entry.getKey() + "] 学年 [" + schoolYear + "]，共 " + list.size() + " 条，保留 id 最小的 ===");
                // For number S1 with ids 7, 3 and 12, the sort gives 3, 7, 12; then 7 and 12 are
                // deleted and 3 is kept. Comparator.comparing needs every id to be non-null.
                list.sort(Comparator.comparing(SggProfiles::getId));
                for (int i = 1; i < list.size(); i++) {
                    sggProfilesService.removeById(list.get(i).getId());
                }
            }
            // Index 0 is the only entry, or after the sort above it is the smallest id.
            resultMap.put(entry.getKey(), list.get(0));
        }
        return resultMap;
    }

    /**
     * 批量查询 core_user（按 no 建 Map，用于处分同步）
     */
    private Map<String, CoreUser> buildUserByNoMap(List<String> userNos) {
        Map<String, CoreUser> map = new HashMap<>();
        int batchSize = 500;
        // With 1,203 numbers the batches are [0,500), [500,1000) and [1000,1203), so three IN
        // queries are made, each holding at most 500 values.
        for (int i = 0; i < userNos.size(); i += batchSize) {
            int end = Math.min(i + batchSize, userNos.size());
            List<String> batch = userNos.subList(i, end);
            List<CoreUser> users = coreUserMapper.selectList(
                    new LambdaQueryWrapper<CoreUser>()
                            .in(CoreUser::getNo, batch)
                            .eq(DaoBase::getIsDeleted, 0)
            );
            for (CoreUser user : users) {
                // When several non-deleted users share a number, the one returned last replaces
                // the earlier ones.
                map.put(user.getNo(), user);
            }
        }
        return map;
    }

    /**
     * 批量查询 core_user，按 id 建立 Map 索引
     */
    private Map<String, CoreUser> buildUserMap(List<String> userIds) {
        Map<String, CoreUser> map = new HashMap<>();
        int batchSize = 500;
        for (int i = 0; i < userIds.size(); i += batchSize) {
            int end = Math.min(i + batchSize, userIds.size());
            List<String> batch = userIds.subList(i, end);
            List<CoreUser> users = coreUserMapper.selectList(
                    new LambdaQueryWrapper<CoreUser>()
                            .in(DaoBase::getId, batch)
                            .eq(DaoBase::getIsDeleted, 0)
            );
            for (CoreUser user : users) {
                // Keyed by the id as a string so it matches the string user ids taken from the
                // grade rows.
                map.put(String.valueOf(user.getId()), user);
            }
        }
        return map;
    }

    /**
     * 批量查询 core_user_student，按 userNo 建立 Map 索引
     */
    private Map<String, CoreUserStudent> buildStudentMap(List<String> userNos) {
        Map<String, CoreUserStudent> map = new HashMap<>();
        int batchSize = 500;
        for (int i = 0; i < userNos.size(); i += batchSize) {
            int end = Math.min(i + batchSize, userNos.size());
            List<String> batch = userNos.subList(i, end);
            List<CoreUserStudent> students = coreUserStudentMapper.selectList(
                    new LambdaQueryWrapper<CoreUserStudent>()
                            .in(CoreUserStudent::getUserNo, batch)
                            .eq(DaoBase::getIsDeleted, 0)
            );
            for (CoreUserStudent student : students) {
                // Duplicate user numbers collapse to the last row returned, and that row supplies
                // the campus, department, major and class fields.
                map.put(student.getUserNo(), student);
            }
        }
        return map;
    }

    /**
     * 获取或创建学年记录（表 sgg_enrollment_year）
     *
     * @return 学年记录的 id（字符串形式），用于 sgg_profiles.year_id
     */
    private String getOrCreateYearId(String schoolYear) {
        // MyBatis-Plus getOne throws when more than one row matches, so duplicate non-deleted rows
        // for one year make the whole year's sync fail and roll back.
        SggEnrollmentYear existing = sggEnrollmentYearService.getOne(
                new LambdaQueryWrapper<SggEnrollmentYear>()
                        .eq(SggEnrollmentYear::getYear, schoolYear)
                        .eq(DaoBase::getIsDeleted, 0)
        );
        if (existing != null) {
            return String.valueOf(existing.getId());
        }
        SggEnrollmentYear enrollmentYear = new SggEnrollmentYear();
        enrollmentYear.setYear(schoolYear);
        // Only the year is set on the new record, and the id returned below is the one save fills
        // in.
        sggEnrollmentYearService.save(enrollmentYear);
        LogFactory.get().info("=== 自动创建学年记录: [" + schoolYear + "], id=" + enrollmentYear.getId() + " ===");
        return String.valueOf(enrollmentYear.getId());
    }

}
