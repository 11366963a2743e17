/*
 * Imports student profile rows from an Excel sheet for one academic year chosen by the caller,
 * then stores them and updates related records. ready reads the sheet and puts the year id and
 * year value into instance fields. batchHandler then checks each row, turns college, class and
 * major names into organ numbers, inserts or updates profiles keyed by student number and year,
 * copies scores onto matching award approval records, and recounts students in each affected
 * class. Errors and the success count build up in fields that getResultFile writes out as a UTF-8
 * text report. Because one instance holds this state between calls, the calls must run in the
 * order ready, batchHandler, getResultFile.
 */
package com.velvavia.zhxg.service.imex.im;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.sgg.SggAwardApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorClass;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.ProfilesImportExcel;
import com.velvavia.zhxg.service.CoreModeOrganService;
import com.velvavia.zhxg.service.SggAwardApprovalService;
import com.velvavia.zhxg.service.SggEnrollmentYearService;
import com.velvavia.zhxg.service.SggHonorClassService;
import com.velvavia.zhxg.service.SggPhysicalFitnessService;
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
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 学生信息导入处理器
 */
@Service
public class ProfilesImex implements TsImportHandler<ProfilesImportExcel> {

    @Autowired
    private SggProfilesService profilesService;

    @Autowired
    private CoreModeOrganService coreModeOrganService;

    @Autowired
    private SggHonorClassService honorClassService;

    @Autowired
    private SggEnrollmentYearService enrollmentYearService;

    @Autowired
    private SggAwardApprovalService awardApprovalService;

    @Autowired
    private SggPhysicalFitnessService physicalFitnessService; // 体测服务

    /**
     * Holds one message per rejected row or failed save, not one per problem. batchHandler clears
     * it at the start of each non-empty call, and getResultFile reads it.
     */
    private final List<String> errorMessages = new ArrayList<>();
    /**
     * Counts profiles saved in the latest batchHandler call and is reported by getResultFile.
     */
    private int successCount = 0;
    /**
     * Stays null when no yearId is given or the id matches no enrollment year, and saved profiles
     * then get a null year.
     */
    private String importYear; // 学年有效值
    /**
     * Taken from the "yearId" entry of the import params. When it is blank, batchHandler rejects
     * every row.
     */
    private String importYearId; // 学年Id

    /**
     * Any exception inside the try, including the ApiException for an empty sheet, is caught and
     * rethrown with the "文件读取失败" prefix. An empty file therefore reports "文件读取失败: 文件中没有找到有效数据".
     */
    @Override
    public List<ProfilesImportExcel> ready(ImportDealDTO dto, TokenBean token) {
        // 清除上一次导入遗留的学年
        this.importYearId = null;
        this.importYear = null;
        try {
            // 创建导入参数
            ImportParams params = new ImportParams();
            // 标题行和表头行各一行
            params.setTitleRows(1);
            params.setHeadRows(1);

            // 使用 EasyPOI 读取Excel文件
            List<ProfilesImportExcel> importData = ExcelImportUtil.importExcel(
                    new File(dto.getFile()),
                    ProfilesImportExcel.class,
                    params
            );

            if (importData == null || importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }

            // When params are absent, importYearId stays null from the reset above.
            if (dto.getParams() != null) {
                this.importYearId = dto.getParams().getString("yearId");
            }

            // 根据学年Id查找学年值
            if (StrUtil.isNotBlank(importYearId)) {
                SggEnrollmentYear year = enrollmentYearService.getById(importYearId);
                this.importYear = year != null ? year.getYear() : null;
            }

            return importData;
        } catch (Exception e) {
            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }


    /**
     * Works in two phases: first every row is checked and errors are collected, then only the
     * valid rows are saved. It returns the number of profiles saved. A null or empty list returns
     * 0 before the error list and count are reset, so the previous report stays.
     */
    @Override
    public int batchHandler(List<?> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        // 每次调用前清空上一次的错误记录
        errorMessages.clear();
        successCount = 0;

        // This is an unchecked cast, so the elements must be the ProfilesImportExcel rows produced
        // by ready.
        List<ProfilesImportExcel> dataList = (List<ProfilesImportExcel>) list;
        List<ProfilesImportExcel> validData = new ArrayList<>();
        // Keys take the form "no_yearId". The year id is the same for the whole call, so this in
        // effect removes duplicate student numbers. The first row is kept and later rows are
        // rejected; for example, a number repeated at i = 0 and i = 4 is reported only for sheet
        // row 7.
        Set<String> batchDuplicateCheck = new HashSet<>(); // 批次内去重校验

        // 缓存机构信息
        Map<String, String> departmentCache = new HashMap<>();
        Map<String, CoreModeOrgan> classCache = new HashMap<>();
        Map<String, CoreModeOrgan> majorCache = new HashMap<>();

        for (int i = 0; i < dataList.size(); i++) {
            ProfilesImportExcel item = dataList.get(i);
            boolean isValid = true;
            List<String> rowErrors = new ArrayList<>();

            // 1. 基础 Null 值检查
            if (!StringUtils.hasText(item.getName())) {
                rowErrors.add("姓名不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getNo())) {
                rowErrors.add("学号不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(importYearId)) {
                rowErrors.add("学年参数不能为空");
                isValid = false;
            }

            // 2. 批次内重复校验
            if (StringUtils.hasText(item.getNo()) && StringUtils.hasText(importYearId)) {
                String checkKey = item.getNo() + "_" + importYearId;
                if (batchDuplicateCheck.contains(checkKey)) {
                    rowErrors.add("本批次中学号与学年组合已存在重复记录");
                    isValid = false;
                } else {
                    batchDuplicateCheck.add(checkKey);
                }
            }

            // 3. 机构名称转义为编号
            if (StringUtils.hasText(item.getDepartmentName())) {
                // On a cache miss, the lookup is limited to organs at level 1.
                String deptNo = departmentCache.get(item.getDepartmentName());
                if (deptNo == null) {
                    CoreModeOrgan organ = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
                            .eq(CoreModeOrgan::getName, item.getDepartmentName())
                            .eq(CoreModeOrgan::getLevel, 1));
                    if (organ != null) {
                        deptNo = organ.getNo();
                        departmentCache.put(item.getDepartmentName(), deptNo);
                    } else {
                        rowErrors.add("学院名称【" + item.getDepartmentName() + "】在系统中未找到匹配的学院编号");
                        isValid = false;
                    }
                }
                // A null deptNo here means an error was already recorded, and the row's department
                // number is left as it was.
                if (deptNo != null) item.setDepartmentNo(deptNo);
            }

            // 4. 班级名称转义为编号并向上查找专业
            if (StringUtils.hasText(item.getClassName())) {
                CoreModeOrgan classOrgan = classCache.get(item.getClassName());
                if (classOrgan == null) {
                    // list is used instead of getOne so that duplicate names at level 3 can be
                    // detected. Exactly one match is accepted; zero or several matches reject the
                    // row with different messages.
                    List<CoreModeOrgan> classMatches = coreModeOrganService.list(new LambdaQueryWrapper<CoreModeOrgan>()
                            .eq(CoreModeOrgan::getName, item.getClassName())
                            .eq(CoreModeOrgan::getLevel, 3));
                    classOrgan = classMatches.size() == 1 ? classMatches.get(0) : null;
                    if (classOrgan != null) {
                        classCache.put(item.getClassName(), classOrgan);
                    } else if (!classMatches.isEmpty()) {
                        rowErrors.add("班级名称【" + item.getClassName() + "】在系统中匹配到多个班级");
                        isValid = false;
                    } else {
                        rowErrors.add("班级名称【" + item.getClassName() + "】在系统中未找到匹配的班级编号");
                        isValid = false;
                    }
                }

                if (classOrgan != null) {
                    item.setClassNo(classOrgan.getNo());
                    // 根据 parent 字段查找专业
                    if (StringUtils.hasText(classOrgan.getParent())) {
                        // The major is found by the class's parent number, with no level filter.
                        // If nothing matches, the row stays valid, but its majorNo and majorName
                        // are not changed.
                        CoreModeOrgan majorOrgan = majorCache.get(classOrgan.getParent());
                        if (majorOrgan == null) {
                            majorOrgan = coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(CoreModeOrgan::getNo, classOrgan.getParent()));
                            if (majorOrgan != null) {
                                majorCache.put(classOrgan.getParent(), majorOrgan);
                            }
                        }
                        if (majorOrgan != null) {
                            item.setMajorNo(majorOrgan.getNo());
                            item.setMajorName(majorOrgan.getName());
                        }
                    }
                }
            }

            // All problems in one row are joined with "；" into a single message.
            if (!isValid) {
                // Reported row number is i + 3 because the sheet has one title row, then one
                // header row above the data. The first data item (i = 0) is therefore sheet row 3,
                // matching setTitleRows(1)/setHeadRows(1) in ready.
                String errorMsg = "第" + (i + 3) + "行：" + String.join("；", rowErrors);
                errorMessages.add(errorMsg);
            } else {
                validData.add(item);
            }
        }

        // When no row is valid, the method returns 0 without saving anything, and the errors
        // remain for the report.
        if (validData.isEmpty()) {
            return 0;
        }

        int totalItems = 0;

        try {
            // 5. 数据插入/更新处理
            for (ProfilesImportExcel importItem : validData) {
                try {
                    // 检查是否已存在
                    LambdaQueryWrapper<SggProfiles> queryWrapper = new LambdaQueryWrapper<SggProfiles>()
                            .eq(SggProfiles::getNo, importItem.getNo())
                            .eq(SggProfiles::getYearId, importYearId)
                            .eq(DaoBase::getIsDeleted, 0)
                            .last("LIMIT 1");

                    // An existing profile must match the number and year and not be deleted. If
                    // several match, LIMIT 1 picks one.
                    SggProfiles existProfile = profilesService.getOne(queryWrapper);

                    SggProfiles profile = existProfile != null ? existProfile : new SggProfiles();
                    // 将导入的字段映射到实体
                    BeanUtils.copyProperties(importItem, profile);
                    // 如果更新，赋值原来的 ID
                    if (existProfile != null) {
                        // Restoring the id keeps the update aimed at the row that was found, even
                        // if the copy wrote an id property.
                        profile.setId(existProfile.getId());
                    }

                    // 设置额外字段
                    profile.setIsDeleted(0);

                    // 处理综合测评排名转换
                    if (StringUtils.hasText(importItem.getComprehensiveScoreRanking())) {
                        // Text that is not a whole number makes Integer.valueOf throw. The
                        // per-item catch below then records the failure, and this profile is not
                        // saved.
                        profile.setComprehensiveScoreRanking(Integer.valueOf(importItem.getComprehensiveScoreRanking()));
                    }

                    // 处理综合绩点排名转换
                    if (StringUtils.hasText(importItem.getGpaRanking())) {
                        profile.setGpaRanking(Integer.valueOf(importItem.getGpaRanking()));
                    }

                    // 处理性别转换
                    if (StringUtils.hasText(importItem.getSex())) {
                        // "男" maps to 1, "女" to 0, and any other non-blank text to 2. A blank cell
                        // leaves the entity's sex value unchanged.
                        switch (importItem.getSex()) {
                            case "男":
                                profile.setSex(1);
                                break;
                            case "女":
                                profile.setSex(0);
                                break;
                            default:
                                profile.setSex(2);
                                break;
                        }
                    }

                    // 处理综合测评分数转换
                    if (StringUtils.hasText(importItem.getComprehensiveScore())) {
                        // Text that is not numeric, such as "良", throws here and is handled like a
                        // bad ranking.
                        profile.setComprehensiveScore(new BigDecimal(importItem.getComprehensiveScore()));
                    }

                    // 处理综合绩点转换
                    if (StringUtils.hasText(importItem.getGpa())) {
                        profile.setGpa(new BigDecimal(importItem.getGpa()));
                    }

                    // 处理是否学生干部转化
                    if (StringUtils.hasText(importItem.getIsClassLeader())) {
                        // Only the exact text "是" gives 1; "否" or any other non-blank text gives
                        // 0.
                        profile.setIsClassLeader("是".equals(importItem.getIsClassLeader()) ? 1 : 0);
                    }

                    // 处理学生干部层级
                    if (StringUtils.hasText(importItem.getClassLeaderLevel())) {
                        profile.setClassLeaderLevel(importItem.getClassLeaderLevel());
                    }

                    // 处理学年
                    if (StringUtils.hasText(importYearId)) {
                        profile.setYearId(importYearId);
                        profile.setYear(importYear);
                    }

                    // 保存到数据库
                    profilesService.saveOrUpdate(profile);

                    // 更新关联的奖励审批记录
                    try {
                        // Matches awards by student number and year only, without a deleted-flag
                        // filter. Each award gets the just-saved score and ranking values,
                        // including nulls.
                        List<SggAwardApproval> awardList = awardApprovalService.list(
                                new LambdaQueryWrapper<SggAwardApproval>()
                                        .eq(SggAwardApproval::getNo, profile.getNo())
                                        .eq(SggAwardApproval::getYearId, importYearId)
                        );

                        if (!awardList.isEmpty()) {
                            for (SggAwardApproval award : awardList) {
                                // 同步成绩和排名字段
                                award.setComprehensiveScore(profile.getComprehensiveScore());
                                award.setGpa(profile.getGpa());
                                award.setComprehensiveScoreRanking(profile.getComprehensiveScoreRanking());
                                award.setGpaRanking(profile.getGpaRanking());

                                // 关联体测档次 (spfScoreLevel)
                                SggPhysicalFitness fitness = physicalFitnessService.getOne(
                                        new LambdaQueryWrapper<SggPhysicalFitness>()
                                                .eq(SggPhysicalFitness::getStudentNo, profile.getNo())
                                                .eq(SggPhysicalFitness::getYearId, importYearId)
                                                .last("LIMIT 1")
                                );

                                // When there is no fitness record, or the score or grade is
                                // missing, the award keeps its previous spfScoreLevel.
                                if (fitness != null && fitness.getScore() != null && StringUtils.hasText(fitness.getGradeLevel())) {
                                    // 格式：分数+括号档次，例如: 85.55（良好）
                                    String formattedLevel = fitness.getScore() + "（" + fitness.getGradeLevel() + "）";
                                    award.setSpfScoreLevel(formattedLevel);
                                }

                                awardApprovalService.updateById(award);
                            }
                        }
                    } catch (Exception e) {
                        // 关联更新失败不作为核心导入错误
                    }

                    // The two counters always move together, so within one call successCount
                    // equals the returned total.
                    successCount++;
                    totalItems++;

                } catch (Exception e) {
                    // This message names the student rather than the sheet row, and the loop goes
                    // on with the next item.
                    errorMessages.add("处理学生【" + importItem.getName() + "】时发生错误: " + e.getMessage());
                }
            }

            // 同步所有涉及到的班级的学生人数
            Set<String> affectedClassNos = validData.stream()
                    .map(ProfilesImportExcel::getClassNo)
                    .filter(StringUtils::hasText)
                    .collect(Collectors.toSet());

            for (String classNo : affectedClassNos) {
                try {
                    // 统计人数，排除已删除数据
                    int count = (int) profilesService.count(new LambdaQueryWrapper<SggProfiles>()
                            .eq(SggProfiles::getClassNo, classNo)
                            .eq(SggProfiles::getYearId, importYearId)
                            .eq(DaoBase::getIsDeleted, 0));

                    SggHonorClass honorClass = honorClassService.getOne(new LambdaQueryWrapper<SggHonorClass>()
                            .eq(SggHonorClass::getClassNo, classNo)
                            .eq(SggHonorClass::getYearId, importYearId));

                    // Only existing honor class records are updated; a missing record is not
                    // created.
                    if (honorClass != null) {
                        honorClass.setStudentCount(count);
                        honorClassService.updateById(honorClass);
                    }
                } catch (Exception e) {
                    errorMessages.add("更新班级【" + classNo + "】学生人数时发生错误: " + e.getMessage());
                }
            }

        } catch (Exception e) {
            // Catches exceptions raised outside the per-item and per-class catches, such as
            // failures while collecting class numbers.
            errorMessages.add("批量处理过程中发生错误: " + e.getMessage());
        }

        // This can be less than the number of valid rows when some saves failed.
        return totalItems;
    }


    /**
     * Returns null when there are no errors, so a fully successful import produces no report.
     * Otherwise it writes the report and returns its HTTP path.
     */
    @Override
    public String getResultFile() {
        if (errorMessages.isEmpty()) {
            return null;
        }

        try {
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");
            StringBuilder content = new StringBuilder();
            content.append("学生信息导入结果报告\n");
            content.append("==================\n\n");
            // LocalDateTime.now uses the server's default time zone and is printed in ISO form.
            content.append("导入时间: ").append(LocalDateTime.now()).append("\n");
            content.append("成功导入记录数: ").append(successCount).append("\n");
            // This counts messages, which include class-count failures as well as rejected and
            // failed rows.
            content.append("失败记录数: ").append(errorMessages.size()).append("\n\n");

            if (!errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < errorMessages.size(); i++) {
                    // Entries are numbered from 1 in the order they were added, with validation
                    // errors first and then save and class-count errors.
                    content.append((i + 1)).append(". ").append(errorMessages.get(i)).append("\n");
                }
            }

            // Files.write creates the file or truncates an existing one; the parent directory must
            // already exist.
            Files.write(
                    Paths.get(fileUploadPath.getAbsolutePath()),
                    content.toString().getBytes(StandardCharsets.UTF_8));

            return fileUploadPath.getHttpPath();
        } catch (Exception e) {
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    @Override
    public String getTemplateUrl() {
        // Users fill in this workbook, which is then parsed by ready with one title row and one
        // header row.
        return "/template/im/学生信息(导入模板)3.xlsx";
    }

    @Override
    public int getSort() {
        return 0;
    }

    @Override
    public String getAction() {
        return "profiles_import";
    }
}
