/*
 * Exports required-course score records to a spreadsheet in two steps that share the exportList
 * field. ready reads optional studentId and gradeLevel filters and loads the non-deleted score
 * rows in descending id order. It then fetches the matching student profiles in one batch query
 * and builds one export row per score, adding the student's name, number and enrollment year.
 * getResultFile turns the prepared list into the workbook through ExcelUtils, so it has rows to
 * write only after a successful ready; batchHandler just reports a list's size.
 */
package com.velvavia.zhxg.service.imex.ex;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.pojos.dao.sgg.SggCourseScores;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.CourseScoresImportExcel;
import com.velvavia.zhxg.service.SggCourseScoresService;
import com.velvavia.zhxg.service.SggProfilesService;
import com.velvavia.zhxg.service.imex.TsExportHandler;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 必修课成绩导出处理器
 *
 */
@Service
public class CourseScoresEx implements TsExportHandler<CourseScoresImportExcel> {

    @Autowired
    private SggCourseScoresService courseScoresService;
    @Autowired
    private SggProfilesService profilesService;

    /**
     * Rows built by the latest ready call and read later by getResultFile; it stays null until a
     * ready call gets past the empty-result check, and each such call replaces it.
     */
    private List<CourseScoresImportExcel> exportList;

    @Override
    public String getAction() {
        return "course_export";
    }

    @Override
    public List<CourseScoresImportExcel> ready(ExportDealDTO dto, TokenBean token) {
        String exportStudentId = null;
        String exportGradeLevel = null;
        if (dto.getParams() != null) {
            exportStudentId = dto.getParams().getString("studentId");
            exportGradeLevel = dto.getParams().getString("gradeLevel");
        }

        // A blank filter turns off its eq condition through the boolean flag, so with no params
        // every non-deleted score is exported; filters that are given must match exactly.
        LambdaQueryWrapper<SggCourseScores> wrapper = new LambdaQueryWrapper<SggCourseScores>()
                .eq(StrUtil.isNotBlank(exportStudentId), SggCourseScores::getStudentId, exportStudentId)
                .eq(StrUtil.isNotBlank(exportGradeLevel), SggCourseScores::getGradeLevel, exportGradeLevel)
                .eq(SggCourseScores::getIsDeleted, 0)
                .orderByDesc(SggCourseScores::getId);

        List<SggCourseScores> list = courseScoresService.list(wrapper);

        // An empty result ends the export with an ApiException before exportList is reassigned.
        if (list.isEmpty()) {
            throw new ApiException("未查询到符合条件的必修课成绩数据");
        }

        exportList = new ArrayList<>();
        // 批量获取学生信息
        List<String> distinctStudentIds = list.stream()
                .map(SggCourseScores::getStudentId)
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        
        Map<String, SggProfiles> profileCache = new HashMap<>();
        if (!distinctStudentIds.isEmpty()) {
            // Collecting distinct non-blank ids first means one listByIds query per export rather
            // than one per row; for example, rows for students A, A and B query only A and B.
            List<SggProfiles> profiles = profilesService.listByIds(distinctStudentIds);
            // Profiles are keyed by id so the loop below needs only a map lookup; an id with no
            // profile row gets no entry.
            profileCache = profiles.stream().collect(Collectors.toMap(SggProfiles::getId, p -> p));
        }

        for (SggCourseScores item : list) {
            CourseScoresImportExcel vo = new CourseScoresImportExcel();
            // copyProperties copies only same-named properties with assignable types, so the
            // numeric fields that the export row holds as text are converted by hand below, and a
            // null value leaves its column unset.
            BeanUtils.copyProperties(item, vo);
            
            // 特殊字段转换
            if (item.getCredits() != null) {
                vo.setCredits(item.getCredits().toString());
            }
            if (item.getScoreNumeric() != null) {
                vo.setScoreNumeric(item.getScoreNumeric().toString());
            }
            if (item.getFinalScore() != null) {
                vo.setFinalScore(item.getFinalScore().toString());
            }
            
            // 补充学生信息
            if (StrUtil.isNotBlank(item.getStudentId())) {
                // A score whose student has no profile is still exported, just without name,
                // number and enrollment year.
                SggProfiles profile = profileCache.get(item.getStudentId());
                if (profile != null) {
                    vo.setStudentName(profile.getName());
                    vo.setStudentNo(profile.getNo());
                    vo.setEnrollmentYear(profile.getEnrollmentYear());
                }
            }
            exportList.add(vo);
        }

        return exportList;
    }

    @Override
    public int batchHandler(List<?> list) {
        // Counts the list without processing it; a null list gives 0.
        return list != null ? list.size() : 0;
    }

    @Override
    public String getResultFile() {
        if (exportList != null && !exportList.isEmpty()) {
            // Passes the same label twice and returns whatever string ExcelUtils produces for the
            // prepared rows.
            return ExcelUtils.exportList(
                    exportList,
                    CourseScoresImportExcel.class,
                    "必修课成绩",
                    "必修课成绩",
                    null
            );
        }
        // Null when ready has not produced any rows.
        return null;
    }
}
