/*
 * Imports school punishment records from an Excel sheet. ready reads the rows and resolves the
 * chosen enrollment year. batchHandler checks each row, maps college and class names to
 * organisation numbers, and inserts or updates one record per punishment document number.
 * getResultFile writes a text report of the failures. The calls share instance fields, so they
 * must run in that order: ready sets the year fields that batchHandler puts on every record, and
 * batchHandler resets and fills the error list and success count that getResultFile reports.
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
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.SchoolPunishmentImportExcel;
import com.velvavia.zhxg.service.CoreModeOrganService;
import com.velvavia.zhxg.service.SggEnrollmentYearService;
import com.velvavia.zhxg.service.SggProfilesService;
import com.velvavia.zhxg.service.SggSchoolPunishmentService;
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

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SchoolPunishmentImex implements TsImportHandler<SchoolPunishmentImportExcel> {
    @Autowired
    private SggSchoolPunishmentService schoolPunishmentService;
    @Autowired
    private CoreModeOrganService coreModeOrganService;
    @Autowired
    private SggEnrollmentYearService enrollmentYearService;
    @Autowired
    private SggProfilesService profilesService;

    // 错误信息收集
    private final List<String> errorMessages = new ArrayList<>();
    /**
     * Counts records saved by the last batchHandler call; used only in the report.
     */
    private int successCount = 0;

    /**
     * Set by ready and copied onto every saved record. Both year fields stay null when no yearId
     * parameter is given.
     */
    private String importYear;
    private String importYearId;

    @Override
    public List<SchoolPunishmentImportExcel> ready(ImportDealDTO dto, TokenBean token) {
        try {
            // 配置导入参数
            ImportParams params = new ImportParams();
            params.setTitleRows(1);
            params.setHeadRows(1);

            // 读取Excel数据
            List<SchoolPunishmentImportExcel> importData = ExcelImportUtil.importExcel(
                    new File(dto.getFile()),
                    SchoolPunishmentImportExcel.class,
                    params);

            if (importData == null || importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }
            // 获取导入参数
            this.importYearId = null;
            this.importYear = null;
            if (dto.getParams() != null) {
                // The year fields are reset above, so if no yearId is given they stay null.
                this.importYearId = dto.getParams().getString("yearId");
            }

            if (StrUtil.isNotBlank(this.importYearId)) {
                SggEnrollmentYear year = enrollmentYearService.getById(this.importYearId);
                // An unknown yearId leaves importYear null while importYearId keeps the given
                // value, so records get the id without the year text.
                this.importYear = year != null ? year.getYear() : null;
            }
            return importData;
        } catch (Exception e) {
            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }

    @Override
    public int batchHandler(List<?> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        // 清空之前的错误信息
        errorMessages.clear();
        successCount = 0;

        List<SchoolPunishmentImportExcel> dataList = (List<SchoolPunishmentImportExcel>) list;
        List<SchoolPunishmentImportExcel> validData = new ArrayList<>();

        // 批次内重复检查Set
        Set<String> batchDuplicateCheck = new HashSet<>();
        // 本地缓存：学院名称 -> 学院编号
        Map<String, String> departmentCache = new HashMap<>();
        // 本地缓存：班级名称 -> 班级编号
        Map<String, String> classCache = new HashMap<>();

        // 数据预处理和校验
        for (int i = 0; i < dataList.size(); i++) {
            SchoolPunishmentImportExcel item = dataList.get(i);
            // Row numbers in messages are offset by 3 (title and header rows), so the first item is
            // reported as row 3 and the fifth item as row 7.
            int rowNum = i + 3; // 错误信息中的行号从3开始
            boolean isValid = true;
            List<String> rowErrors = new ArrayList<>();

            // 必填字段校验
            if (!StringUtils.hasText(item.getName())) {
                rowErrors.add("姓名不能为空");
                isValid = false;
            }

            if (!StringUtils.hasText(item.getNo())) {
                rowErrors.add("学号不能为空");
                isValid = false;
            }

            if (!StringUtils.hasText(item.getEnrollmentYear())) {
                rowErrors.add("年级不能为空");
                isValid = false;
            }

            if (!StringUtils.hasText(item.getCfwh())) {
                rowErrors.add("处分文号不能为空");
                isValid = false;
            }

            // 批次内处分文号重复检查
            if (StringUtils.hasText(item.getCfwh())) {
                if (batchDuplicateCheck.contains(item.getCfwh())) {
                    rowErrors.add("本批次中处分文号已存在重复记录");
                    isValid = false;
                } else {
                    batchDuplicateCheck.add(item.getCfwh());
                }
            }

            // 根据学院名称查询学院编号（使用缓存）
            if (StringUtils.hasText(item.getDepartmentName())) {
                // Only names that were found are cached, so a college name that is not found is
                // queried again each time it appears.
                String deptNo = departmentCache.get(item.getDepartmentName());
                if (deptNo == null) {
                    // 缓存未命中，查询数据库
                    CoreModeOrgan organ = coreModeOrganService.getOne(
                            new LambdaQueryWrapper<CoreModeOrgan>()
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
                // deptNo is null here only when the lookup found nothing; that row is already
                // marked invalid and gets no department number.
                if (deptNo != null) {
                    item.setDepartmentNo(deptNo);
                }
            }

            // 根据班级名称查询班级编号（使用缓存）
            if (StringUtils.hasText(item.getClassName())) {
                String clsNo = classCache.get(item.getClassName());
                if (clsNo == null) {
                    // 缓存未命中，查询数据库
                    List<CoreModeOrgan> organs = coreModeOrganService.list(
                            new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(CoreModeOrgan::getName, item.getClassName())
                                    .eq(CoreModeOrgan::getLevel, 3));
                    // Exactly one level-3 match is required. For a class name shared by two
                    // classes the list has size 2, organ is null and the row fails with the
                    // multiple-match message; an empty list gives the not-found message.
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

            // 记录错误信息
            if (!isValid) {
                // All errors of one row are joined into one message. A row with a blank name and a
                // blank number gives a single entry, such as "第3行：姓名不能为空；学号不能为空", and counts once
                // in the report's failure total.
                String errorMsg = "第" + rowNum + "行：" + String.join("；", rowErrors);
                errorMessages.add(errorMsg);
            } else {
                validData.add(item);
            }
        }

        // 如果没有有效数据，直接返回
        if (validData.isEmpty()) {
            return 0;
        }

        int totalItems = 0;

        try {
            // 逐条处理有效数据
            for (SchoolPunishmentImportExcel item : validData) {
                // Each record is saved in its own try. A failure adds a message naming the student
                // and the loop moves on to the next record.
                try {
                    // 按处分文号判断是否存在
                    SggSchoolPunishment exist = schoolPunishmentService.getOne(
                            new LambdaQueryWrapper<SggSchoolPunishment>()
                                    .eq(SggSchoolPunishment::getCfwh, item.getCfwh()));

                    // A stored record with the same document number is loaded and filled in, so
                    // saveOrUpdate writes over it rather than adding a second record for that
                    // number.
                    SggSchoolPunishment punishment = exist != null ? exist : new SggSchoolPunishment();
                    BeanUtils.copyProperties(item, punishment);

                    // 设置年份信息（从导入参数获取）
                    punishment.setYearId(this.importYearId);
                    punishment.setYear(this.importYear);

                    // 根据学号和年级查询学生后设置性别
                    if (StringUtils.hasText(item.getNo()) && StringUtils.hasText(item.getEnrollmentYear())) {
                        // LIMIT 1 picks a single non-deleted profile when several share the
                        // student number and year. Sex is only set when a profile with a non-null
                        // sex is found; otherwise a loaded record keeps its old value.
                        SggProfiles profile = profilesService.getOne(
                                new LambdaQueryWrapper<SggProfiles>()
                                        .eq(SggProfiles::getNo, item.getNo())
                                        .eq(SggProfiles::getEnrollmentYear, item.getEnrollmentYear())
                                        .eq(DaoBase::getIsDeleted, 0)
                                        .last("LIMIT 1"));

                        if (profile != null && profile.getSex() != null) {
                            punishment.setSex(profile.getSex());
                        }
                    }

                    schoolPunishmentService.saveOrUpdate(punishment);
                    successCount++;
                    // Both counters go up only after a save returns. totalItems is the return
                    // value and successCount goes into the report.
                    totalItems++;

                } catch (Exception e) {
                    errorMessages.add("处理学生【" + item.getName() + "】时发生错误: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            errorMessages.add("批量处理过程中发生错误: " + e.getMessage());
        }

        return totalItems;
    }

    @Override
    public String getResultFile() {
        // 如果没有错误，返回null
        if (errorMessages.isEmpty()) {
            return null;
        }

        try {
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");

            // 生成错误报告内容
            StringBuilder content = new StringBuilder();
            content.append("校纪处分导入结果报告\n");
            content.append("==================\n\n");
            content.append("导入时间: ").append(LocalDateTime.now()).append("\n");
            content.append("成功导入记录数: ").append(successCount).append("\n");
            content.append("失败记录数: ").append(errorMessages.size()).append("\n\n");

            if (!errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < errorMessages.size(); i++) {
                    content.append(i + 1).append(". ").append(errorMessages.get(i)).append("\n");
                }
            }

            // 写入文件
            Files.write(Paths.get(fileUploadPath.getAbsolutePath()),
                    content.toString().getBytes(StandardCharsets.UTF_8));

            return fileUploadPath.getHttpPath();

        } catch (Exception e) {
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    @Override
    public String getTemplateUrl() {
        // Fixed path of the Excel template whose title and header layout ready expects.
        return "/template/im/校级处分(导入模板)3.xlsx";
    }

    @Override
    public int getSort() {
        // Fixed sort value of 0 for this handler.
        return 0;
    }

    @Override
    public String getAction() {
        // Fixed action key that identifies this import handler.
        return "school_punishment_import";
    }
}
