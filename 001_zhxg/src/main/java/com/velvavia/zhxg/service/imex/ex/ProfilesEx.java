/*
 * Exports student profiles for one academic year to an Excel file, optionally with one row per
 * course score. ready reads the filters from the request params and queries matching non-deleted
 * profiles. When course export is on, it fetches all of those students' scores in one query and
 * groups them by student id. The built rows and the year label are kept in fields. getResultFile
 * turns those fields into a workbook, so it relies on ready having run first on the same instance.
 */
package com.velvavia.zhxg.service.imex.ex;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dao.sgg.SggCourseScores;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.ex.ProfilesWithCourseExportExcel;
import com.velvavia.zhxg.service.SggCourseScoresService;
import com.velvavia.zhxg.service.SggEnrollmentYearService;
import com.velvavia.zhxg.service.SggProfilesService;
import com.velvavia.zhxg.service.imex.TsExportHandler;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 学生信息导出处理器（支持含课程信息）
 */
@Service
public class ProfilesEx implements TsExportHandler<ProfilesWithCourseExportExcel> {

    @Autowired
    private SggProfilesService profilesService;
    @Autowired
    private SggEnrollmentYearService enrollmentYearService;
    @Autowired
    private SggCourseScoresService courseScoresService;

    /**
     * Rows built by ready and read by getResultFile; null until ready runs.
     */
    private List<ProfilesWithCourseExportExcel> exportList;
    private String exportYear;
    private String exportYearId;
    private String exportEnrollmentYear;
    private String exportDepartmentName;
    private String exportClassName;
    private String exportKeyword;
    /**
     * Decides both whether scores are queried in ready and whether the course columns are kept in
     * the sheet.
     */
    private boolean exportCourse;

    @Override
    public String getAction() {
        return "profiles_export";
    }

    @Override
    public List<ProfilesWithCourseExportExcel> ready(ExportDealDTO dto, TokenBean token) {
        // Each export has its own instance, so with no params the yearId stays empty and the check
        // below rejects the call.
        if (dto.getParams() != null) {
            exportYearId = dto.getParams().getString("yearId");
            exportEnrollmentYear = dto.getParams().getString("enrollmentYear");
            exportDepartmentName = dto.getParams().getString("departmentName");
            exportClassName = dto.getParams().getString("className");
            exportKeyword = dto.getParams().getString("keyword");
            // Only the value 1 turns on course rows; any other value leaves them off.
            exportCourse = dto.getParams().getIntValue("exportCourse") == 1;
        }
        if (StrUtil.isBlank(exportYearId)) {
            throw new ApiException("学年(yearId)参数不能为空");
        }

        SggEnrollmentYear year = enrollmentYearService.getById(exportYearId);
        // The year text is used only in the sheet title; a missing year record leaves it null
        // rather than failing here.
        exportYear = year != null ? year.getYear() : null;

        // Year and the deleted flag are exact matches, while the other three filters are substring
        // matches added only when non-blank. Ordering by department, class, then student number
        // keeps each class together in the sheet.
        LambdaQueryWrapper<SggProfiles> wrapper = new LambdaQueryWrapper<SggProfiles>()
                .eq(SggProfiles::getYearId, exportYearId)
                .like(StrUtil.isNotBlank(exportEnrollmentYear), SggProfiles::getEnrollmentYear, exportEnrollmentYear)
                .like(StrUtil.isNotBlank(exportDepartmentName), SggProfiles::getDepartmentName, exportDepartmentName)
                .like(StrUtil.isNotBlank(exportClassName), SggProfiles::getClassName, exportClassName)
                .eq(SggProfiles::getIsDeleted, 0)
                .orderByAsc(SggProfiles::getDepartmentNo)
                .orderByAsc(SggProfiles::getClassNo)
                .orderByAsc(SggProfiles::getNo);
        // and() wraps the name-or-number match in its own parentheses, so the OR cannot bypass the
        // year and deleted filters.
        if (StrUtil.isNotEmpty(exportKeyword)) {
            wrapper.and(w -> w.like(SggProfiles::getName, exportKeyword).or().like(SggProfiles::getNo, exportKeyword));
        }

        List<SggProfiles> profilesList = profilesService.list(wrapper);
        // An empty result is reported as an error instead of producing an empty file.
        if (profilesList.isEmpty()) {
            throw new ApiException("未查询到符合条件的学生信息");
        }

        exportList = new ArrayList<>();

        // 如果需要导出课程信息，批量查询所有课程
        Map<String, List<SggCourseScores>> courseMap = null;
        if (exportCourse) {
            // One IN query for all students replaces a query per student, and grouping by student
            // id lets the loop look up each student's scores directly.
            List<String> studentIds = profilesList.stream().map(DaoBase::getId).collect(Collectors.toList());
            LambdaQueryWrapper<SggCourseScores> batchCourseWrapper = new LambdaQueryWrapper<SggCourseScores>()
                    .in(SggCourseScores::getStudentId, studentIds)
                    .eq(SggCourseScores::getIsDeleted, 0);
            List<SggCourseScores> allCourses = courseScoresService.list(batchCourseWrapper);
            courseMap = allCourses.stream()
                    .collect(Collectors.groupingBy(SggCourseScores::getStudentId));
        }

        for (SggProfiles profile : profilesList) {
            if (exportCourse && courseMap != null) {
                // Students with no scores are absent from the map, so get returns null and they
                // fall through to a single profile-only row.
                List<SggCourseScores> courseList = courseMap.get(profile.getId());
                if (courseList != null && !courseList.isEmpty()) {
                    // Example: a student with three scores yields three rows. Only the first row
                    // carries the profile fields and the next two hold only course columns, so the
                    // profile appears once above its courses.
                    boolean firstRow = true;
                    for (SggCourseScores course : courseList) {
                        exportList.add(buildExportItemWithCourse(profile, course, firstRow));
                        firstRow = false;
                    }
                } else {
                    exportList.add(buildExportItem(profile));
                }
            } else {
                exportList.add(buildExportItem(profile));
            }
        }
        return exportList;
    }

    private ProfilesWithCourseExportExcel buildExportItem(SggProfiles profile) {
        ProfilesWithCourseExportExcel item = new ProfilesWithCourseExportExcel();
        fillProfileFields(item, profile);
        return item;
    }

    private ProfilesWithCourseExportExcel buildExportItemWithCourse(SggProfiles profile, SggCourseScores course, boolean firstRow) {
        ProfilesWithCourseExportExcel item = new ProfilesWithCourseExportExcel();
        // Later rows leave the profile fields unset, so they stay blank under the first row.
        if (firstRow) {
            fillProfileFields(item, profile);
        }
        item.setCourse(course.getCourse());
        // Each numeric score is turned into text for its string column, and a null value leaves
        // the column blank.
        if (course.getCredits() != null) {
            item.setCredits(course.getCredits().toString());
        }
        item.setGradeLevel(course.getGradeLevel());
        if (course.getScoreNumeric() != null) {
            item.setScoreNumeric(course.getScoreNumeric().toString());
        }
        if (course.getFinalScore() != null) {
            item.setFinalScore(course.getFinalScore().toString());
        }
        return item;
    }

    private void fillProfileFields(ProfilesWithCourseExportExcel item, SggProfiles profile) {
        // copyProperties fills the same-named properties first; the sets below fill the columns
        // that need another name, a text form or a label.
        BeanUtils.copyProperties(profile, item);
        // The profile's no is written to the differently named studentNo column.
        item.setStudentNo(profile.getNo());
        if (profile.getComprehensiveScoreRanking() != null) {
            item.setComprehensiveScoreRanking(profile.getComprehensiveScoreRanking().toString());
        }
        if (profile.getGpaRanking() != null) {
            item.setGpaRanking(profile.getGpaRanking().toString());
        }
        if (profile.getSex() != null) {
            // Sex code 0 becomes 女 and 1 becomes 男; any other non-null code becomes 未知.
            switch (profile.getSex()) {
                case 0: item.setSex("女"); break;
                case 1: item.setSex("男"); break;
                default: item.setSex("未知");
            }
        }
        if (profile.getComprehensiveScore() != null) {
            item.setComprehensiveScore(profile.getComprehensiveScore().toString());
        }
        if (profile.getGpa() != null) {
            item.setGpa(profile.getGpa().toString());
        }
        if (profile.getIsClassLeader() != null) {
            // Only the value 1 reads 是; any other non-null value reads 否.
            item.setIsClassLeader(profile.getIsClassLeader().intValue() == 1 ? "是" : "否");
        }
        if (profile.getClassLeaderLevel() != null) {
            item.setClassLeaderLevel(profile.getClassLeaderLevel());
        }
    }

    @Override
    public int batchHandler(List<?> list) {
        // Nothing is written here; it only returns the size of the passed list, or 0 for null.
        return list != null ? list.size() : 0;
    }

    @Override
    public String getResultFile() {
        if (exportList == null || exportList.isEmpty()) {
            return null;
        }
        // The title joins the year label with fixed text, and the sheet is named 学生信息.
        ExportParams exportParams = new ExportParams(exportYear + "学年学生信息", "学生信息");
        if (!exportCourse) {
            // Without course export, the five course columns are dropped by header name, so the
            // sheet shows only profile columns.
            exportParams.setExclusions(new String[]{"课程名称", "学分", "等级类成绩", "分数类成绩", "最终分数"});
        }
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, ProfilesWithCourseExportExcel.class, exportList);
        // The workbook goes to a randomly named .xls file, and its HTTP path is what the caller
        // gets back.
        FileUploadPath file = FileUploadPath.random("xls");
        BufferedOutputStream stream = FileUtil.getOutputStream(file.getAbsolutePath());
        try {
            workbook.write(stream);
            // Flushing pushes buffered bytes to the file before the finally block closes the
            // stream, and the close runs even when writing fails.
            stream.flush();
        } catch (IOException e) {
            // A write failure is logged and rethrown as ApiException carrying the cause message,
            // so no path is returned.
            Log.get().error(e);
            throw new ApiException("导出Excel文件失败: " + e.getMessage());
        } finally {
            IoUtil.close(stream);
        }
        return file.getHttpPath();
    }
}
