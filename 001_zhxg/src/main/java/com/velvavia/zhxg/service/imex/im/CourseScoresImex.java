/*
 * Imports compulsory-course score rows from an Excel sheet and creates or updates them in the
 * course score table. ready parses the uploaded file into row objects. batchHandler fills in blank
 * student cells from the row above, checks each row, looks up the student's profile id by student
 * number and enrollment year, and drops repeated student-course pairs within the file. It then
 * saves each valid row, updating the existing record for the same student and course when one
 * exists. Error messages and the success count live in instance fields, so getResultFile reports
 * on the most recent batchHandler run and must be called after it.
 */
package com.velvavia.zhxg.service.imex.im;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dao.sgg.SggCourseScores;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.CourseScoresImportExcel;
import com.velvavia.zhxg.service.SggCourseScoresService;
import com.velvavia.zhxg.service.SggProfilesService;
import com.velvavia.zhxg.service.imex.TsImportHandler;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 必修课成绩导入实现类
 */
@Service
public class CourseScoresImex implements TsImportHandler<CourseScoresImportExcel> {

    @Autowired
    private SggCourseScoresService courseScoresService;

    @Autowired
    private SggProfilesService profilesService;

    // 存储导入过程中的错误信息
    private final List<String> errorMessages = new ArrayList<>();
    /**
     * Set by batchHandler and read by getResultFile for the report header; together with
     * errorMessages it holds the outcome of the last batch between these two calls.
     */
    private int successCount = 0;

    /**
     * 准备 读取与转换
     */
    @Override
    public List<CourseScoresImportExcel> ready(ImportDealDTO dto, TokenBean token) {
        // Any exception raised inside this block, including the empty-data ApiException below, is
        // caught and rethrown with the "文件读取失败: " prefix added.
        try {
            ImportParams params = new ImportParams();
            
            // 设置表头参数
            params.setTitleRows(1);
            // One title row and one header row come before the data, so the first data row is
            // sheet row 3; the row numbers in batchHandler's error messages rely on this offset.
            params.setHeadRows(1);
            
            File file = new File(dto.getFile());
            List<CourseScoresImportExcel> importData = ExcelImportUtil.importExcel(
                file,
                CourseScoresImportExcel.class,
                params
            );
            
            // A sheet whose data rows are all empty still fails here, so batchHandler never
            // receives an empty list from this method.
            if (importData == null || importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }
            
            return importData;
        } catch (Exception e) {
            LogFactory.get().error(e);
            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }

    /**
     * 批量处理
     */
    @Override
    public int batchHandler(List<?> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        
        // Both result fields are reset at the start of each non-empty batch, so a report only
        // covers this call.
        errorMessages.clear();
        successCount = 0;
        int totalItems = 0;
        
        @SuppressWarnings("unchecked")
        List<CourseScoresImportExcel> dataList = (List<CourseScoresImportExcel>) list;
        
        // 过滤有效数据
        List<CourseScoresImportExcel> validData = new ArrayList<>();
        // Collects "studentId_course" keys seen in this file. The first row for a pair is kept and
        // any later row with the same pair is rejected.
        Set<String> seenKeys = new HashSet<>();
        
        // 设置学生信息
        // 使用缓存避免重复查询
        Map<String, String> profileCache = new HashMap<>();
        
        // 用于填充被合并单元格的值
        String lastStudentName = null;
        // Merged cells in the sheet leave only the first row of a block filled. Each blank student
        // field takes the last non-blank value above it. If the first row is blank, the value
        // stays null.
        String lastStudentNo = null;
        String lastEnrollmentYear = null;
        
        // 预处理：填充被合并单元格的值
        for (CourseScoresImportExcel item : dataList) {
            // 填充最近的有效姓名
            if (StringUtils.hasText(item.getStudentName())) {
                lastStudentName = item.getStudentName();
            } else {
                // 如果当前姓名为空，使用上一个有效姓名
                item.setStudentName(lastStudentName);
            }
            
            // 填充最近的有效学号
            if (StringUtils.hasText(item.getStudentNo())) {
                lastStudentNo = item.getStudentNo();
            } else {
                // 如果当前学号为空，使用上一个有效学号
                item.setStudentNo(lastStudentNo);
            }
            
            // 填充最近的有效年级
            if (StringUtils.hasText(item.getEnrollmentYear())) {
                lastEnrollmentYear = item.getEnrollmentYear();
            } else {
                // 如果当前年级为空，使用上一个有效年级
                item.setEnrollmentYear(lastEnrollmentYear);
            }
        }
        
        // Each row is checked in full so that all of its problems are joined into one message, not
        // just the first one found.
        for (int i = 0; i < dataList.size(); i++) {
            CourseScoresImportExcel item = dataList.get(i);
            boolean isValid = true;
            List<String> rowErrors = new ArrayList<>();
            
            // 校验必填字段
            if (!StringUtils.hasText(item.getStudentNo())) {
                rowErrors.add("学生学号不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getCourse())) {
                rowErrors.add("课程名称不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getCredits())) {
                rowErrors.add("学分不能为空");
                isValid = false;
            }
            
            // 设置学生信息
            if (StringUtils.hasText(item.getStudentNo()) && StringUtils.hasText(item.getEnrollmentYear())) {
                // The key pairs student number with enrollment year. For example, "2021001_2021"
                // means a student who appears on several course rows triggers only one profile
                // query.
                String cacheKey = item.getStudentNo() + "_" + item.getEnrollmentYear();
                String studentId = profileCache.get(cacheKey);
                
                // A failed lookup is not cached, so each row for an unknown student queries the
                // profiles again and gets its own error.
                if (studentId == null) {
                    SggProfiles profile = profilesService.getOne(
                        new LambdaQueryWrapper<SggProfiles>()
                            .eq(SggProfiles::getNo, item.getStudentNo())
                            .eq(SggProfiles::getEnrollmentYear, item.getEnrollmentYear())
                    );
                    if (profile == null) {
                        rowErrors.add("年级【" + item.getEnrollmentYear() + "】未在学生信息表中找到");
                        isValid = false;
                    } else {
                        studentId = String.valueOf(profile.getId());
                        profileCache.put(cacheKey, studentId);
                    }
                }
                
                // The student id is only resolved when both the student number and the enrollment
                // year are present.
                if (studentId != null) {
                    item.setStudentId(studentId);
                }
            }
            
            // 检查是否存在重复（使用实际数据行）
            if (StringUtils.hasText(item.getStudentId()) && StringUtils.hasText(item.getCourse())) {
                // Duplicates are checked by the resolved profile id, not by the raw student
                // number, so the same student is matched across rows.
                String checkKey = item.getStudentId() + "_" + item.getCourse();
                if (seenKeys.contains(checkKey)) {
                    rowErrors.add("学生与课程名称组合已存在重复记录");
                    isValid = false;
                } else {
                    seenKeys.add(checkKey);
                }
            }
            
            if (!isValid) {
                // 添加错误信息
                String studentInfo = "";
                if (StringUtils.hasText(item.getStudentName())) {
                    studentInfo = item.getStudentName();
                } else {
                    studentInfo = "未知";
                }
                if (StringUtils.hasText(item.getStudentNo())) {
                    studentInfo += "(" + item.getStudentNo() + ")";
                } else {
                    studentInfo += "(未知)";
                }
                // The row index is converted to a sheet row: 2 header rows plus 1 for 1-based
                // counting. For example, i = 0 is reported as row 3.
                String errorMsg = "第" + (i + 3) + "行[" + studentInfo + "]：" + String.join("；", rowErrors);
                errorMessages.add(errorMsg);
            } else {
                validData.add(item);
            }
        }
        
        // Returning 0 here leaves errorMessages filled, so getResultFile can still report every
        // rejected row.
        if (validData.isEmpty()) {
            return 0;
        }
        
        try {
            for (CourseScoresImportExcel importItem : validData) {
                try {
                    // 添加调试信息
                    System.out.println("处理学生: " + importItem.getStudentNo() + ", 课程: " + importItem.getCourse());
                    
                    // 检查是否存在相同学生与课程的组合
                    SggCourseScores exist = courseScoresService.getOne(
                        new LambdaQueryWrapper<SggCourseScores>()
                            .eq(SggCourseScores::getStudentId, importItem.getStudentId())
                            .eq(SggCourseScores::getCourse, importItem.getCourse())
                    );
                    
                    // 转换为实体对象
                    SggCourseScores courseScores = exist != null ? exist : new SggCourseScores();
                    
                    // Spring's copyProperties only copies properties whose types are assignable.
                    // The string credit and score cells are therefore parsed into BigDecimal
                    // separately below. studentId is also set explicitly after the copy.
                    BeanUtils.copyProperties(importItem, courseScores);
                    
                    // 设置学生ID
                    courseScores.setStudentId(importItem.getStudentId());
                    
                    // 特殊处理数字字段
                    if (StringUtils.hasText(importItem.getCredits())) {
                        // A value that is not numeric makes the BigDecimal constructor throw. The
                        // row's catch block logs it, records the course name in the errors, and
                        // skips this row without stopping the rest.
                        courseScores.setCredits(new java.math.BigDecimal(importItem.getCredits().trim()));
                    }
                    
                    if (StringUtils.hasText(importItem.getScoreNumeric())) {
                        courseScores.setScoreNumeric(new java.math.BigDecimal(importItem.getScoreNumeric().trim()));
                    }
                    
                    if (StringUtils.hasText(importItem.getFinalScore())) {
                        courseScores.setFinalScore(new java.math.BigDecimal(importItem.getFinalScore().trim()));
                    }
                    
                    // With an existing entity from the lookup above, this updates that record.
                    // Otherwise it inserts a new one, so re-importing the same student and course
                    // overwrites the earlier scores.
                    courseScoresService.saveOrUpdate(courseScores);
                    successCount++;
                    totalItems++;
                    
                } catch (Exception e) {
                    LogFactory.get().error(e);
                    errorMessages.add("处理课程【" + importItem.getCourse() + "】时发生错误: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogFactory.get().error(e);
            errorMessages.add("批量处理过程中发生错误: " + e.getMessage());
        }
        
        // totalItems and successCount both count only the rows that were saved; rejected rows and
        // rows that failed to save are not included.
        return totalItems;
    }

    /**
     * 获取结果文件（失败的数据）
     */
    @Override
    public String getResultFile() {
        // Returning null when there are no errors means no report file is created for a fully
        // clean import.
        if (errorMessages.isEmpty()) {
            return null;
        }
        
        try {
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");
            
            StringBuilder content = new StringBuilder();
            content.append("必修课成绩导入结果报告\n");
            content.append("==================\n\n");
            content.append("导入时间: ").append(LocalDateTime.now()).append("\n");
            content.append("成功导入记录数: ").append(successCount).append("\n");
            // The failure count is the number of messages. That is one per rejected row plus one
            // per row whose save threw an exception.
            content.append("失败记录数: ").append(errorMessages.size()).append("\n\n");
            
            if (!errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < errorMessages.size(); i++) {
                    content.append((i + 1)).append(". ").append(errorMessages.get(i)).append("\n");
                }
            }
            
            Files.write(
                Paths.get(fileUploadPath.getAbsolutePath()),
                content.toString().getBytes(StandardCharsets.UTF_8)
            );
            
            // The report is written to the absolute path but its HTTP path is returned, so the
            // caller gets a downloadable link rather than a local file location.
            return fileUploadPath.getHttpPath();
        } catch (Exception e) {
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    /**
     * 获取模板地址
     */
    @Override
    public String getTemplateUrl() {
        // Points to the template whose title row and header row match the layout that ready reads.
        return "/template/im/必修课成绩(导入模板)1.xlsx";
    }

    /**
     * 排序
     */
    @Override
    public int getSort() {
        return 0;
    }
    
    /**
     * 获取动作
     */
    @Override
    public String getAction() {
        // Identifies this handler to the import framework; it must stay distinct from the keys of
        // other TsImportHandler implementations.
        return "course_scores_import";
    }
}
