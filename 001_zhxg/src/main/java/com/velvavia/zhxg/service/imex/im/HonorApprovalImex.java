/*
 * Imports honor-title approval rows from an Excel sheet and writes one approval record per student
 * number and academic year, updating an existing record or inserting a new one. ready reads the
 * sheet, drops rows that have neither a name nor a number, and turns the yearId request parameter
 * into the year label. batchHandler then validates each row and fills in department and class
 * numbers. It copies each valid row onto a record, adds the honor config id, profile scores and
 * physical fitness result, and saves it. Errors and the success count build up in instance fields,
 * which getResultFile writes into a text report, so the three calls must run in that order on the
 * same instance.
 */
package com.velvavia.zhxg.service.imex.im;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfig;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.HonorApprovalImportExcel;
import com.velvavia.zhxg.service.CoreModeOrganService;
import com.velvavia.zhxg.service.SggCourseScoresService;
import com.velvavia.zhxg.service.SggEnrollmentYearService;
import com.velvavia.zhxg.service.SggHonorApprovalService;
import com.velvavia.zhxg.service.SggHonorConfigService;
import com.velvavia.zhxg.service.SggPhysicalFitnessService;
import com.velvavia.zhxg.service.SggProfilesService;
import com.velvavia.zhxg.service.imex.TsImportHandler;

import java.io.File;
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
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 荣誉称号审核模块 - 导入处理器
 */
@Service
public class HonorApprovalImex implements TsImportHandler<HonorApprovalImportExcel> {

    /**
     * Finds an existing record by student number and year id, and saves through saveOrUpdate.
     */
    @Resource
    private SggHonorApprovalService honorApprovalService;


    @Resource
    private CoreModeOrganService coreModeOrganService; // 用于查询部门和班级

    @Resource
    private SggProfilesService profilesService; // 用于查询学生档案
    
    @Resource
    private SggCourseScoresService courseScoresService;

    @Resource
    private SggPhysicalFitnessService physicalFitnessService; // 用于关联学生体质测试成绩
    
    @Resource
    private SggHonorConfigService honorConfigService; // 用于获取荣誉称号配置数据
    
    @Resource
    private SggEnrollmentYearService enrollmentYearService; // 用于查询学年详情
    
    // 存储错误信息
    private final List<String> errorMessages = new ArrayList<>();
    // 成功处理计数
    private int successCount = 0;
    // 导入的学年信息（从前台参数获取）
    private String importYear;
    /**
     * importYearId is the raw yearId parameter. importYear is the label loaded for that id, such
     * as 2025-2026, and stays null when the id is blank or matches no year row.
     */
    private String importYearId;

    /**
     * Returns the parsed rows but does not validate them; batchHandler does that.
     */
    @Override
    public List<HonorApprovalImportExcel> ready(ImportDealDTO dto, TokenBean token) {
        try {
            // The sheet has one title row and then one header row, so data starts on the third
            // sheet row.
            ImportParams params = new ImportParams();
            // 设置标题行数
            params.setTitleRows(1);
            // 设置表头行数
            params.setHeadRows(1);
            // 从Excel文件读取数据
            List<HonorApprovalImportExcel> importData = ExcelImportUtil.importExcel(
                    new File(dto.getFile()),
                    HonorApprovalImportExcel.class,
                    params
            );

            if (importData == null || importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }

            // 过滤掉姓名和学号均为空的行
            importData = importData.stream()
                    .filter(item -> StringUtils.hasText(item.getName()) || StringUtils.hasText(item.getNo()))
                    .collect(Collectors.toList());

            // A sheet holding only blank rows passes the first check but fails here once the
            // filter has removed them.
            if (importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }

            // 从前台参数获取学年ID
            importYearId = null;
            importYear = null;
            if(dto.getParams() != null) {
                // importYearId and importYear are kept in fields because batchHandler and
                // getResultFile read them later. They are cleared first, so a call without
                // params leaves them empty.
                importYearId = dto.getParams().getString("yearId");
            }
            // 根据学年ID查询学年详情，获取学年名称（如：2025-2026）
            if (StrUtil.isNotBlank(importYearId)) {
                // If no year row matches the id, importYear stays null. batchHandler then skips
                // the enrollment-year check and saves the record with a null year label.
                SggEnrollmentYear year = enrollmentYearService.getById(importYearId);
                this.importYear = year != null ? year.getYear() : null;
            }

            return importData;
        } catch (Exception e) {
            // Every failure is rewrapped here with the 文件读取失败 prefix, including the ApiExceptions
            // thrown above for empty data.
            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }

    /**
     * Returns the number of records saved. Each row that fails validation or saving adds a message
     * to errorMessages instead.
     */
    @Override
    public int batchHandler(List<?> list) {
        // This return comes before the reset below, so an empty call keeps the errors and count
        // left by the previous call.
        if (list == null || list.isEmpty()) {
            return 0;
        }

        // 重置状态
        errorMessages.clear();
        // The reset happens on every non-empty call, so getResultFile reports only the most recent
        // batch.
        successCount = 0;

        @SuppressWarnings("unchecked")
        List<HonorApprovalImportExcel> dataList = (List<HonorApprovalImportExcel>) list;
        List<HonorApprovalImportExcel> validData = new ArrayList<>();

        // 本批次内已出现的学号和学年组合
        Set<String> batchDuplicateCheck = new HashSet<>();

        // 缓存部门和班级查询结果
        Map<String, String> departmentCache = new HashMap<>();
        // Both caches map an organ name to its number and store only names that were found. A name
        // that matches nothing is queried again on every row that uses it.
        Map<String, String> classCache = new HashMap<>();

        // 第一步：验证数据合法性
        for (int i = 0; i < dataList.size(); i++) {
            HonorApprovalImportExcel item = dataList.get(i);
            boolean isValid = true;
            List<String> rowErrors = new ArrayList<>();

            // 验证必填字段
            if (!StringUtils.hasText(item.getName())) {
                rowErrors.add("姓名不能为空");
                isValid = false;
            }

            if (!StringUtils.hasText(item.getNo())) {
                rowErrors.add("学号不能为空");
                isValid = false;
            }

            // 验证学年
            if (!StringUtils.hasText(importYearId)) {
                // A missing year parameter marks every row invalid, so nothing in the batch is
                // saved.
                rowErrors.add("学年参数不能为空");
                isValid = false;
            }

            // 本批次重复记录检查（学号+学年）
            if (StringUtils.hasText(item.getNo()) && StringUtils.hasText(importYearId)) {
                // Example: number 2021001 with year id 7 gives the key 2021001_7. The year id is
                // the same for the whole batch, so any later row with the same number is rejected
                // and the first one is kept.
                String checkKey = item.getNo() + "_" + importYearId;
                if (batchDuplicateCheck.contains(checkKey)) {
                    rowErrors.add("本批次中学号与学年组合已存在重复记录");
                    isValid = false;
                } else {
                    batchDuplicateCheck.add(checkKey);
                }
            }

            // 查询并设置部门编号（使用缓存）
            if (StringUtils.hasText(item.getDepartmentName())) {
                String deptNo = departmentCache.get(item.getDepartmentName());

                if (deptNo == null) {
                    // 缓存中没有，查询数据库
                    CoreModeOrgan organ = coreModeOrganService.getOne(
                            new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(CoreModeOrgan::getName, item.getDepartmentName())
                                    .eq(CoreModeOrgan::getLevel, 1) // 部门层级
                    );
                    if (organ != null) {
                        deptNo = organ.getNo();
                        departmentCache.put(item.getDepartmentName(), deptNo);
                    }
                }

                // A department name with no match is not an error; the row stays valid and
                // departmentNo is left as it was read from the sheet.
                if (deptNo != null) {
                    item.setDepartmentNo(deptNo);
                }
            }

            // 查询并设置班级编号（使用缓存）
            if (StringUtils.hasText(item.getClassName())) {
                String clsNo = classCache.get(item.getClassName());

                if (clsNo == null) {
                    // 缓存中没有，查询数据库
                    List<CoreModeOrgan> organs = coreModeOrganService.list(
                            new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(CoreModeOrgan::getName, item.getClassName())
                                    .eq(CoreModeOrgan::getLevel, 3) // 班级层级
                    );
                    // The class number is used only when exactly one level-3 organ has this name.
                    // Zero or several matches leave classNo unset, and they are not cached.
                    CoreModeOrgan organ = organs.size() == 1 ? organs.get(0) : null;
                    if (organ != null) {
                        clsNo = organ.getNo();
                        classCache.put(item.getClassName(), clsNo);
                    }
                }

                if (clsNo != null) {
                    item.setClassNo(clsNo);
                }
            }

            // 年级校验，年级不能大于起始年份
            if (isValid && StringUtils.hasText(item.getEnrollmentYear()) && StrUtil.isNotBlank(importYear)) {
                try {
                    // 从importYear中提取起始年份（如2025-2026中提取2025）
                    String startYearStr = importYear.contains("-") ? importYear.split("-")[0].trim() : importYear.trim();
                    int startYear = Integer.parseInt(startYearStr);
                    int enrollmentYearInt = Integer.parseInt(item.getEnrollmentYear().trim());
                    
                    if (enrollmentYearInt > startYear) {
                        rowErrors.add("年级【" + item.getEnrollmentYear() + "】大于学年起始年份【" + startYear + "】，该学生尚未入学");
                        isValid = false;
                    }
                } catch (NumberFormatException ex) {
                    // 年级或起始年份不是数字，跳过此校验
                }
            }

            // 根据验证结果添加到相应列表
            if (!isValid) {
                // The student is shown as name(number), with 未知 in place of a missing name or
                // number.
                String studentInfo = (StringUtils.hasText(item.getName()) ? item.getName() : "未知") +
                        "(" + (StringUtils.hasText(item.getNo()) ? item.getNo() : "未知") + ")";
                // The report counts rows from list position after blank rows were filtered out.
                // Index 0 is reported as row 3, the first row below the title and header rows.
                String errorMsg = "第" + (i + 3) + "行[" + studentInfo + "]：" + String.join("；", rowErrors);
                errorMessages.add(errorMsg);
            } else {
                validData.add(item);
            }
        }

        // 第二步：批量处理有效数据
        if (validData.isEmpty()) {
            // All rows failed validation; their messages are already recorded for the report.
            return 0;
        }

        int totalItems = 0;

        // 缓存从 Profiles 和 HonorConfig 查询的数据
        Map<String, SggProfiles> profileCache = new HashMap<>();
        // Keyed by the trimmed honor name. Like the organ caches, it stores only names that were
        // found.
        Map<String, String> honorConfigCache = new HashMap<>();

        try {
            // 批量处理有效数据
            for (HonorApprovalImportExcel importItem : validData) {
                // A failure on one row is recorded and the loop goes on. Rows saved earlier are
                // not undone by this method.
                try {
                    // 根据学号和学年查找是否已存在，如果存在则更新，否则新增
                    SggHonorApproval exist = honorApprovalService.getOne(
                        new LambdaQueryWrapper<SggHonorApproval>()
                            .eq(SggHonorApproval::getNo, importItem.getNo())
                            .eq(SggHonorApproval::getYearId, importYearId)
                    );
                    SggHonorApproval honor = exist != null ? exist : new SggHonorApproval();
                    boolean isNewHonor = exist == null;
                    // Spring's copyProperties copies every property with a matching name,
                    // including null values. So on an update, an empty cell overwrites the stored
                    // value.
                    BeanUtils.copyProperties(importItem, honor);
                    
                    // 新增记录时，设置默认值 manualAudit = 0
                    if (isNewHonor) {
                        // Only new records get manualAudit 0; an update keeps whatever value the
                        // record has after the copy.
                        honor.setManualAudit(0);
                    }
                    
                    // 写入学年ID与学年字符串
                    honor.setYearId(importYearId);
                    honor.setYear(importYear);

                    // 荣誉称号名称到ID的转换（使用缓存）
                    if (StringUtils.hasText(importItem.getHonorName())) {
                        String trimmedHonorName = importItem.getHonorName().trim();
                        String configId = honorConfigCache.get(trimmedHonorName);
                        
                        if (configId == null) {
                            // 缓存中没有，查询数据库
                            SggHonorConfig config = honorConfigService.getOne(
                                    new LambdaQueryWrapper<SggHonorConfig>()
                                            .eq(SggHonorConfig::getName, trimmedHonorName)
                                            .last("LIMIT 1")
                            );
                            if (config != null) {
                                configId = String.valueOf(config.getId());
                                honorConfigCache.put(trimmedHonorName, configId);
                            }
                        }
                        
                        // An honor name with no matching config stores null here.
                        honor.setHonorConfigId(configId);
                    }

                    // 获取学生档案信息（使用缓存）
                    // 查询条件：学号、年级、学年ID
                    if (StringUtils.hasText(importItem.getNo()) &&
                            StringUtils.hasText(importItem.getEnrollmentYear())) {
                        
                        // 缓存key: 学号_年级_学年
                        String cacheKey = importItem.getNo() + "_" + importItem.getEnrollmentYear() + "_" + importYear;
                        SggProfiles profile = profileCache.get(cacheKey);
                        
                        if (profile == null) {
                            // 缓存中没有，查询数据库
                            profile = profilesService.getOne(
                                new LambdaQueryWrapper<SggProfiles>()
                                    .eq(SggProfiles::getNo, importItem.getNo())
                                    .eq(SggProfiles::getEnrollmentYear, importItem.getEnrollmentYear())
                                    .eq(SggProfiles::getYearId, importYearId)
                            );
                            if (profile != null) {
                                profileCache.put(cacheKey, profile);
                            }
                        }
                        
                        // Without a matching profile, the score, ranking and major fields keep the
                        // values they had after the copy.
                        if (profile != null) {
                            // 保存综合成绩、绩点
                            honor.setComprehensiveScore(profile.getComprehensiveScore());
                            honor.setGpa(profile.getGpa());
                            honor.setComprehensiveScoreRanking(profile.getComprehensiveScoreRanking());
                            honor.setGpaRanking(profile.getGpaRanking());

                            // 保存专业信息到honor表
                            honor.setMajorNo(profile.getMajorNo());
                            honor.setMajorName(profile.getMajorName());
                        }
                    }
                    
                    // 关联学生体质测试成绩
                    // 根据学号和学年ID查询体质测试成绩
                    if (StringUtils.hasText(importItem.getNo())) {
                        // This lookup is not cached, so it runs one query per row. LIMIT 1 takes a
                        // single row when several fitness results match, so getOne does not fail
                        // on duplicates.
                        SggPhysicalFitness fitness = physicalFitnessService.getOne(
                            new LambdaQueryWrapper<SggPhysicalFitness>()
                                .eq(SggPhysicalFitness::getStudentNo, importItem.getNo())
                                .eq(SggPhysicalFitness::getYearId, importYearId)
                                .last("LIMIT 1")
                        );
                        // Both score and grade level must be present. For example, 85 and 良好 are
                        // stored as 85（良好）. Otherwise spfScoreLevel is left unchanged.
                        if (fitness != null && fitness.getScore() != null && StringUtils.hasText(fitness.getGradeLevel())) {
                            // 保存格式：成绩（等级）
                            honor.setSpfScoreLevel(
                                fitness.getScore() + "（" + fitness.getGradeLevel() + "）"
                            );
                        }
                    }

                    // saveOrUpdate updates the record when it came from the lookup and carries an
                    // id, and inserts it otherwise.
                    honorApprovalService.saveOrUpdate(honor);
                    successCount++;
                    // successCount and totalItems are incremented together, so the return value
                    // equals this batch's success count.
                    totalItems++;
                } catch (Exception e) {
                    errorMessages.add("处理学生【" + importItem.getName() + "】时发生错误: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            // A failure outside the per-row handling adds one message and returns the rows saved
            // up to that point.
            errorMessages.add("批量处理过程中发生错误: " + e.getMessage());
        }

        return totalItems;
    }

    /**
     * Returns null when there are no errors, so an import with no errors gives no report even
     * though rows were saved.
     */
    @Override
    public String getResultFile() {
        // 如果没有错误信息，不生成结果文件
        if (errorMessages.isEmpty()) {
            return null;
        }

        try {
            // 创建结果文件
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");

            // 构建文件内容
            StringBuilder content = new StringBuilder();
            content.append("荣誉称号审核导入结果报告\n");
            content.append("==================\n\n");
            content.append("导入时间: ").append(LocalDateTime.now()).append("\n");
            content.append("成功导入记录数: ").append(successCount).append("\n");
            // The failure count is the number of messages. That is one per rejected or failed row,
            // plus one if the outer catch ran.
            content.append("失败记录数: ").append(errorMessages.size()).append("\n\n");

            // This is always true here, because the method returned early when errorMessages was
            // empty.
            if (!errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < errorMessages.size(); i++) {
                    content.append(i + 1).append(". ").append(errorMessages.get(i)).append("\n");
                }
            }

            // 写入文件
            Files.write(Paths.get(fileUploadPath.getAbsolutePath()), content.toString().getBytes(StandardCharsets.UTF_8));
            return fileUploadPath.getHttpPath();
        } catch (Exception e) {
            // Any write failure is rethrown with the 生成结果文件失败 prefix.
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }


    /**
     * The template path is a fixed location whose layout must match the title and header rows that
     * ready expects.
     */
    @Override
    public String getTemplateUrl() {
        return "/template/im/荣誉称号审核(导入模板).xlsx";
    }

    @Override
    public int getSort() {
        return 0;
    }

    /**
     * Returns the fixed action name honor_import, which identifies this handler through the
     * TsImportHandler interface.
     */
    @Override
    public String getAction() {
        return "honor_import";
    }
}
