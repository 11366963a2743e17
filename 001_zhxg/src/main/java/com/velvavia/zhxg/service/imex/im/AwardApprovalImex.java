/*
 * Imports a spreadsheet of scholarship award applications for one school year, checks each row,
 * and inserts or updates award approval records filled in with student profile and physical
 * fitness data. ready parses the file and turns the yearId parameter into a year label, storing
 * both in instance fields that batchHandler reads, so ready must run before batchHandler.
 * batchHandler first collects every error for each row, then saves the valid rows one at a time,
 * recording failures instead of stopping. getResultFile turns the successCount and errorMessages
 * left by the last batchHandler call into a downloadable text report.
 */
package com.velvavia.zhxg.service.imex.im;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.sgg.SggAwardApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfig;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.AwardApprovalImportExcel;
import com.velvavia.zhxg.service.CoreModeOrganService;
import com.velvavia.zhxg.service.SggAwardApprovalService;
import com.velvavia.zhxg.service.SggCourseScoresService;
import com.velvavia.zhxg.service.SggEnrollmentYearService;
import com.velvavia.zhxg.service.SggHonorConfigService;
import com.velvavia.zhxg.service.SggPhysicalFitnessService;
import com.velvavia.zhxg.service.SggProfilesService;
import com.velvavia.zhxg.service.imex.TsImportHandler;

import java.io.File;
import java.io.Serializable;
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

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * A Spring singleton bean whose fields carry state from one call to the next. The year fields go
 * from ready to batchHandler, and the counters go from batchHandler to getResultFile.
 */
@Service
public class AwardApprovalImex implements TsImportHandler<AwardApprovalImportExcel>{

    @Resource
    private SggAwardApprovalService awardApprovalService;

    @Resource
    private CoreModeOrganService coreModeOrganService;

    @Resource
    private SggProfilesService profilesService;

    @Resource
    private SggPhysicalFitnessService physicalFitnessService;

    @Resource
    private SggCourseScoresService courseScoresService;

    @Resource
    private SggHonorConfigService honorConfigService;

    @Resource
    private SggEnrollmentYearService enrollmentYearService;

    /**
     * Holds one entry per rejected row, per failed save or for the outer batch error. It is
     * cleared at the start of a non-empty batchHandler call, and its size is reported as the
     * failure count.
     */
    private final List<String> errorMessages = new ArrayList<>();
    /**
     * Counts only rows that were actually saved in the last batchHandler call.
     */
    private int successCount = 0;
    /**
     * When this is null, the enrollment-year check is skipped and saved records get a null year.
     */
    private String importYear; // 导入的学年信息
    /**
     * The same value is used for every row, so if it is blank, every row fails with the
     * year-parameter error.
     */
    private String importYearId; // 导入的学年ID

    @Override
    public List<AwardApprovalImportExcel> ready(ImportDealDTO dto, TokenBean token) {
        // The try also catches the ApiException thrown for empty data, so that message reaches the
        // caller prefixed with the file-read failure text.
        try {
            ImportParams params = new ImportParams();
            params.setTitleRows(1);
            params.setHeadRows(1);
            // dto.getFile() is read as a local file path. With one title row and one header row
            // skipped, data starts on sheet row 3.
            List<AwardApprovalImportExcel> importData = ExcelImportUtil.importExcel(new File(dto.getFile()), AwardApprovalImportExcel.class, params);
            if (importData == null || importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }
            // 获取额外参数中的yearId
            importYearId = null;
            importYear = null;
            if (dto.getParams() != null) {
                // importYearId and importYear are reset above, so an import without yearId, or with
                // an id that does not resolve, leaves them null.
                importYearId = dto.getParams().getString("yearId");
            }
            // 反查年份
            if (StrUtil.isNotBlank(importYearId)) {
                // If the id finds no year, importYear stays null but importYearId keeps the given
                // value. Rows then pass the year-parameter check, skip the enrollment-year check
                // and are saved with a null year.
                SggEnrollmentYear year = enrollmentYearService.getById(importYearId);
                importYear = year != null ? year.getYear() : null;
            }
            return importData;
        } catch (Exception e) {
            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }

    @Override
    public int batchHandler(List<?> list) {
        // This returns before the reset below, so errorMessages and successCount keep whatever an
        // earlier call left.
        if (list == null || list.isEmpty()) {
            return 0;
        }

        // 初始化变量
        errorMessages.clear();
        successCount = 0;

        // 强制转换为具体类型
        List<AwardApprovalImportExcel> dataList = (List<AwardApprovalImportExcel>) list;
        // Collects rows that passed every check, in sheet order. Only these reach the saving
        // phase.
        List<AwardApprovalImportExcel> validData = new ArrayList<>();

        // 批次内重复性检测集合
        Set<String> batchDuplicateCheck = new HashSet<>();

        // 学院和班级数据缓存
        Map<String, String> departmentCache = new HashMap<>(); // 学院名称 -> 学院编号
        // Both caches live only for this call.
        Map<String, String> classCache = new HashMap<>(); // 班级名称 -> 班级编号

        // 数据验证阶段
        for (int i = 0; i < dataList.size(); i++) {
            // Every check runs for each row and all messages are collected, so one report line can
            // list several problems.
            AwardApprovalImportExcel item = dataList.get(i);
            boolean isValid = true;
            List<String> rowErrors = new ArrayList<>();

            // 1. 基础字段校验
            if (!StringUtils.hasText(item.getName())) {
                rowErrors.add("姓名不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getNo())) {
                rowErrors.add("学号不能为空");
                isValid = false;
            }

            // 2. 学年参数校验
            if (!StringUtils.hasText(importYearId)) {
                rowErrors.add("学年参数不能为空");
                isValid = false;
            }

            // 3. 批次内部重复性校验
            if (StringUtils.hasText(item.getNo()) && StringUtils.hasText(importYearId)) {
                String trimmedAwardName = item.getAwardName() != null ? item.getAwardName().trim() : "";
                // The key is no + yearId + trimmed award name, with a blank award name becoming
                // "", so two rows with the same student number and no award name count as
                // duplicates. It matches the database lookup below, which matches a blank name
                // against a missing or empty award name.
                String checkKey = item.getNo() + "_" + importYearId + "_" + trimmedAwardName;
                // The first row with a key wins and later rows fail. For example, if rows 3 and 5
                // both have no S001, yearId 7 and award 一等奖, they share the key S001_7_一等奖 and row
                // 5 is rejected. A row that fails other checks still reserves its key.
                if (batchDuplicateCheck.contains(checkKey)) {
                    rowErrors.add("本批次中学号、学年与申请奖项组合已存在重复记录");
                    isValid = false;
                } else {
                    batchDuplicateCheck.add(checkKey);
                }
            }

            // 4. 学院信息映射与校验
            if (StringUtils.hasText(item.getDepartmentName())) {
                // 先尝试获取缓存数据
                String deptNo = departmentCache.get(item.getDepartmentName());
                if (deptNo == null) {
                    // 缓存未命中，查询数据库
                    CoreModeOrgan organ = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
                            .eq(CoreModeOrgan::getName, item.getDepartmentName())
                            .eq(CoreModeOrgan::getLevel, 1));
                    if (organ != null) {
                        deptNo = organ.getNo();
                        // Only found departments are cached, so an unknown name is queried again
                        // for each row that uses it.
                        departmentCache.put(item.getDepartmentName(), deptNo);
                    } else {
                        rowErrors.add("学院名称【" + item.getDepartmentName() + "】在系统中未找到匹配的学院编号");
                        isValid = false;
                    }
                }
                if (deptNo != null) {
                    item.setDepartmentNo(deptNo);
                }
            }

            // 5. 班级信息映射与校验
            if (StringUtils.hasText(item.getClassName())) {
                // 先尝试获取缓存数据
                String clsNo = classCache.get(item.getClassName());
                // Same rule for classes at level 3: only found names are cached, and a class name
                // shared by several classes fails the row.
                if (clsNo == null) {
                    // 缓存未命中，查询数据库
                    List<CoreModeOrgan> organs = coreModeOrganService.list(new LambdaQueryWrapper<CoreModeOrgan>()
                            .eq(CoreModeOrgan::getName, item.getClassName())
                            .eq(CoreModeOrgan::getLevel, 3));
                    CoreModeOrgan organ = organs.size() == 1 ? organs.get(0) : null;
                    if (organ != null) {
                        clsNo = organ.getNo();
                        classCache.put(item.getClassName(), clsNo);
                    } else if (!organs.isEmpty()) {
                        rowErrors.add("班级名称【" + item.getClassName() + "】在系统中匹配到多个班级");
                        isValid = false;
                    } else {
                        rowErrors.add("班级名称【" + item.getClassName() + "】在系统中未找到匹配的班级编号");
                        isValid = false;
                    }
                }
                if (clsNo != null) {
                    item.setClassNo(clsNo);
                }
            }

            // 6. 学生年级合法性校验 (年级不能大于学年起始年份)
            if (isValid && StringUtils.hasText(item.getEnrollmentYear()) && StrUtil.isNotBlank(importYear)) {
                try {
                    // importYear 格式如 "2023-2024"，取起始年份"2023"
                    String startYearStr = importYear.contains("-") ? importYear.split("-")[0].trim() : importYear.trim();
                    int startYear = Integer.parseInt(startYearStr);
                    int enrollmentYearInt = Integer.parseInt(item.getEnrollmentYear().trim());
                    
                    // With importYear 2023-2024 the start year is 2023. Enrollment year 2024 is
                    // rejected as not yet enrolled, while 2023 or earlier passes.
                    if (enrollmentYearInt > startYear) {
                        rowErrors.add("年级【" + item.getEnrollmentYear() + "】大于学年起始年份【" + startYear + "】，该学生尚未入学");
                        isValid = false;
                    }
                } catch (NumberFormatException e) {
                    // 数字格式异常时跳过该校验
                }
            }

            // Errors are joined with a full-width semicolon into one line per row, with the name
            // and number replaced by 未知 when blank.
            if (!isValid) {
                // 生成错误信息
                String studentInfo = (StringUtils.hasText(item.getName()) ? item.getName() : "未知")
                        + "(" + (StringUtils.hasText(item.getNo()) ? item.getNo() : "未知") + ")";
                // Rows are reported as i + 3 because one title row and one header row precede the
                // data, so list index 0 is sheet row 3; if setTitleRows or setHeadRows change, this
                // offset no longer matches the sheet.
                String errorMsg = "第" + (i + 3) + "行[" + studentInfo + "]：" + String.join("；", rowErrors);
                errorMessages.add(errorMsg);
            } else {
                validData.add(item);
            }
        }

        // 如果没有有效数据，直接返回
        if (validData.isEmpty()) {
            // Returning here still leaves errorMessages filled for getResultFile.
            return 0;
        }

        // 数据处理阶段
        int totalItems = 0;

        // 缓存学生信息以减少数据库查询
        Map<String, SggProfiles> profileCache = new HashMap<>();
        // 缓存奖励配置信息以减少数据库查询
        Map<String, String> honorConfigCache = new HashMap<>();

        // Per-row failures are caught inside the loop, so this outer catch only records errors
        // raised outside a single row's processing.
        try {
            // 遍历有效数据进行处理
            for (AwardApprovalImportExcel importItem : validData) {
                try {
                    String trimmedAwardName = importItem.getAwardName() != null ? importItem.getAwardName().trim() : "";

                    // 检查数据库中是否存在相同学号、学年和申请奖项的记录
                    SggAwardApproval exist = awardApprovalService.getOne(new LambdaQueryWrapper<SggAwardApproval>()
                            .eq(SggAwardApproval::getNo, importItem.getNo())
                            .eq(SggAwardApproval::getYearId, importYearId)
                            .eq(StringUtils.hasText(trimmedAwardName), SggAwardApproval::getAwardName, trimmedAwardName)
                            .and(!StringUtils.hasText(trimmedAwardName), w -> w.isNull(SggAwardApproval::getAwardName)
                                    .or().eq(SggAwardApproval::getAwardName, ""))
                            .eq(SggAwardApproval::getIsDeleted, 0));

                    // An existing match is updated in place and keeps its id; otherwise a new
                    // entity is inserted.
                    SggAwardApproval award = exist != null ? exist : new SggAwardApproval();
                    boolean isNewAward = exist == null;

                    // 数据转换：将导入数据转换为SggAwardApproval实体
                    BeanUtils.copyProperties(importItem, award);
                    // 仅新增记录时设置默认值
                    if (isNewAward) {
                        // Only inserts get manualAudit set to 0; an update does not reset it here.
                        award.setManualAudit(0);
                    }
                    // These are set after the copy so the chosen year and the non-deleted flag
                    // override any same-named row fields.
                    award.setYearId(importYearId);
                    award.setYear(importYear);
                    award.setIsDeleted(0);

                    // 设置奖励配置ID（如果导入数据中包含奖项名称）
                    if (StringUtils.hasText(importItem.getAwardName())) {
                        // The cache is keyed by the trimmed name, and only found configs are
                        // cached. If no config matches, honorConfigId is set to null, which also
                        // clears it on an update. When several configs share a name, LIMIT 1 picks
                        // one.
                        String configId = honorConfigCache.get(trimmedAwardName);
                        if (configId == null) {
                            SggHonorConfig config = honorConfigService.getOne(new LambdaQueryWrapper<SggHonorConfig>()
                                    .eq(SggHonorConfig::getName, trimmedAwardName)
                                    .last("LIMIT 1"));
                            if (config != null) {
                                configId = String.valueOf(config.getId());
                                honorConfigCache.put(trimmedAwardName, configId);
                            }
                        }
                        award.setHonorConfigId(configId);
                    }

                    // 关联学生基础数据
                    if (StringUtils.hasText(importItem.getNo()) && StringUtils.hasText(importItem.getEnrollmentYear())) {
                        // The key uses importYear while the query uses importYearId. Both are
                        // constant within one call, so the cache stays consistent.
                        String cacheKey = importItem.getNo() + "_" + importItem.getEnrollmentYear() + "_" + importYear;
                        SggProfiles profile = profileCache.get(cacheKey);
                        if (profile == null) {
                            profile = profilesService.getOne(new LambdaQueryWrapper<SggProfiles>()
                                    .eq(SggProfiles::getNo, importItem.getNo())
                                    .eq(SggProfiles::getEnrollmentYear, importItem.getEnrollmentYear())
                                    .eq(SggProfiles::getYearId, importYearId));
                            if (profile != null) {
                                profileCache.put(cacheKey, profile);
                            }
                        }

                        // When no profile matches, these fields keep whatever the copy or the
                        // existing record put there.
                        if (profile != null) {
                            award.setComprehensiveScore(profile.getComprehensiveScore()); // 综合测评分
                            award.setGpa(profile.getGpa()); // gpa
                            award.setComprehensiveScoreRanking(profile.getComprehensiveScoreRanking()); // 测评年级排名
                            award.setGpaRanking(profile.getGpaRanking()); // 绩点年级排名
                            award.setMajorNo(profile.getMajorNo());
                            award.setMajorName(profile.getMajorName());
                        }

                        // 关联体侧数据 -> spfScoreLevel (格式: score（gradeLevel）)
                        if (StringUtils.hasText(importItem.getNo())) {
                            SggPhysicalFitness fitness = physicalFitnessService.getOne(new LambdaQueryWrapper<SggPhysicalFitness>()
                                    .eq(SggPhysicalFitness::getStudentNo, importItem.getNo())
                                    .eq(SggPhysicalFitness::getYearId, importYearId)
                                    .last("LIMIT 1"));
                            if (fitness != null && fitness.getScore() != null && StringUtils.hasText(fitness.getGradeLevel())) {
                                // For example, score 85 with grade 良好 is stored as 85（良好）, using
                                // full-width parentheses.
                                award.setSpfScoreLevel(fitness.getScore() + "（" + fitness.getGradeLevel() + "）");
                            }
                        }
                    }

                    // 保存数据
                    awardApprovalService.saveOrUpdate(award);
                    successCount++;
                    totalItems++;
                } catch (Exception e) {
                    // Save failures are reported by student name only, without the sheet row
                    // number.
                    errorMessages.add("处理学生【" + importItem.getName() + "】时发生错误: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            errorMessages.add("批量处理过程中发生错误: " + e.getMessage());
        }

        return totalItems;
    }

    @Override
    public String getResultFile() {
        // No report is produced when there were no errors, even if rows were saved.
        if (errorMessages.isEmpty()) {
            return null;
        }

        try {
            // 生成结果文件
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");

            // 创建内容
            StringBuilder content = new StringBuilder();
            content.append("奖学金审核导入结果报告\n");
            content.append("==================\n\n");
            content.append("导入时间: ").append(LocalDateTime.now()).append("\n");
            content.append("成功导入记录数: ").append(successCount).append("\n");
            // This counts error messages, not rows. Save failures and the outer batch error each
            // add one.
            content.append("失败记录数: ").append(errorMessages.size()).append("\n\n");

            // This is always true here because of the early return above.
            if (!errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < errorMessages.size(); i++) {
                    content.append((i + 1)).append(". ").append(errorMessages.get(i)).append("\n");
                }
            }

            // The report is written as UTF-8 so the Chinese text is kept intact.
            Files.write(Paths.get(fileUploadPath.getAbsolutePath()), content.toString().getBytes(StandardCharsets.UTF_8));

            // 返回HTTP路径供前端访问
            return fileUploadPath.getHttpPath();

        } catch (Exception e) {
            // Write failures surface to the caller as an ApiException with the cause's message.
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    @Override
    public String getTemplateUrl() {
        // The template's layout must match what ready expects: one title row, then one header row,
        // then data.
        return "/template/im/奖学金审核(导入模板)1.xlsx";
    }

    @Override
    public int getSort() {
        return 0;
    }

    @Override
    public String getAction() {
        return "award_import";
    }
}
