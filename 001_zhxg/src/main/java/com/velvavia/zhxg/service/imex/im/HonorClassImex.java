/*
 * Imports a spreadsheet of honor classes for one academic year: it validates each row, resolves
 * department and class codes, and inserts or updates the class records. ready parses the file and
 * stores the chosen year id and its year label in instance fields. batchHandler reads those
 * fields, resets and fills the error list and success count, and saves the valid rows.
 * getResultFile turns that same state into a text report. The calls must therefore run in the
 * order ready, batchHandler, getResultFile within one import.
 */
package com.velvavia.zhxg.service.imex.im;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.mapper.CoreJobUser2Mapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobUser2;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorClass;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.HonorClassImportExcel;
import com.velvavia.zhxg.service.CoreModeOrganService;
import com.velvavia.zhxg.service.SggEnrollmentYearService;
import com.velvavia.zhxg.service.SggHonorClassService;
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

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class HonorClassImex implements TsImportHandler<HonorClassImportExcel> {

    @Resource
    private SggHonorClassService honorClassService;
    @Resource
    private CoreModeOrganService coreModeOrganService;
    @Resource
    private CoreUserMapper coreUserMapper;
    @Resource
    private CoreJobUser2Mapper coreJobUser2Mapper;
    @Resource
    private SggProfilesService profilesService;
    @Resource
    private SggEnrollmentYearService enrollmentYearService;

    /**
     * Collects one message per rejected row plus one per row whose save failed; batchHandler
     * clears it and getResultFile reads it.
     */
    private final List<String> errorMessages = new ArrayList<>();
    /**
     * Counts rows saved in the last batchHandler run; it is printed in the report.
     */
    private int successCount = 0;
    /**
     * Year label of the chosen year, e.g. "2023-2024"; it is null when no yearId was given or the
     * id matches no year.
     */
    private String importYear;
    /**
     * Year id taken from the request params; every saved record and every duplicate key uses it.
     */
    private String importYearId;

    @Override
    public List<HonorClassImportExcel> ready(ImportDealDTO dto, TokenBean token) {
        try {
            ImportParams params = new ImportParams();
            // One title row and one header row mean data starts on sheet row 3, which the row
            // numbers in batchHandler's error messages rely on.
            params.setTitleRows(1);
            params.setHeadRows(1);

            List<HonorClassImportExcel> importData = ExcelImportUtil.importExcel(
                    new File(dto.getFile()),
                    HonorClassImportExcel.class,
                    params
            );

            if (importData == null || importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }

            // Both year fields are set again on every call, so a year from an earlier import is
            // not carried into this one.
            importYearId = dto.getParams() != null ? dto.getParams().getString("yearId") : null;
            importYear = null;
            if (StrUtil.isNotBlank(importYearId)) {
                SggEnrollmentYear year = enrollmentYearService.getById(importYearId);
                importYear = year != null ? year.getYear() : null;
            }

            return importData;

        } catch (Exception e) {
            // Any failure is rewrapped here, including the empty-data ApiException above, so that
            // message arrives prefixed with the read-failure text.
            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }

    @Override
    public int batchHandler(List<?> list) {
        // Returns before the reset below, so errors and the count from an earlier batch stay
        // available to getResultFile.
        if (list == null || list.isEmpty()) {
            return 0;
        }

        errorMessages.clear();
        successCount = 0;
        // Unchecked cast; the list is expected to be what ready returned.
        List<HonorClassImportExcel> dataList = (List<HonorClassImportExcel>) list;
        List<HonorClassImportExcel> validData = new ArrayList<>();

        // Keys are className_yearId; the first row with a key is kept and later rows with the same
        // key are rejected. The year id is fixed per batch, so in effect this rejects repeated
        // class names.
        Set<String> batchDuplicateCheck = new HashSet<>();
        // The name caches store only hits, so a name that is not found is queried again on every
        // row that uses it.
        Map<String, String> departmentCache = new HashMap<>();
        Map<String, String> classCache = new HashMap<>();

        for (int i = 0; i < dataList.size(); i++) {
            HonorClassImportExcel item = dataList.get(i);
            boolean isValid = true;
            List<String> rowErrors = new ArrayList<>();

            // Checks add to rowErrors without stopping, so one message lists every problem found
            // in the row.
            if (!StringUtils.hasText(item.getClassName())) {
                rowErrors.add("班级名称不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(importYearId)) {
                rowErrors.add("学年参数不能为空");
                isValid = false;
            }
            if (StringUtils.hasText(item.getClassName()) && StringUtils.hasText(importYearId)) {
                String checkKey = item.getClassName() + "_" + importYearId;
                if (batchDuplicateCheck.contains(checkKey)) {
                    rowErrors.add("本批次中班级名称与学年组合已存在重复记录");
                    isValid = false;
                } else {
                    batchDuplicateCheck.add(checkKey);
                }
            }

            // A department is resolved as a level-1 organ with the same name. An unknown name is
            // not an error; departmentNo just stays as read from the sheet.
            if (StringUtils.hasText(item.getDepartmentName())) {
                String deptNo = departmentCache.get(item.getDepartmentName());
                if (deptNo == null) {
                    CoreModeOrgan organ = coreModeOrganService.getOne(
                            new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(CoreModeOrgan::getName, item.getDepartmentName())
                                    .eq(CoreModeOrgan::getLevel, 1)
                    );
                    if (organ != null) {
                        deptNo = organ.getNo();
                        departmentCache.put(item.getDepartmentName(), deptNo);
                    }
                }
                if (deptNo != null) {
                    item.setDepartmentNo(deptNo);
                }
            }

            if (StringUtils.hasText(item.getClassName())) {
                String clsNo = classCache.get(item.getClassName());
                if (clsNo == null) {
                    List<CoreModeOrgan> organs = coreModeOrganService.list(
                            new LambdaQueryWrapper<CoreModeOrgan>()
                                    .eq(CoreModeOrgan::getName, item.getClassName())
                                    .eq(CoreModeOrgan::getLevel, 3)
                    );
                    // A class number is used only when exactly one level-3 organ has the name.
                    // With zero or several matches, classNo stays unset without an error, and no
                    // student count is computed later.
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

            // Runs only for rows still valid so far. The start year is the part before "-": for
            // "2023-2024" it is 2023, so grade "2024" is rejected and "2023" passes.
            if (isValid && StringUtils.hasText(item.getEnrollmentYear()) && StrUtil.isNotBlank(importYear)) {
                try {
                    String startYearStr = importYear.contains("-") ? importYear.split("-")[0].trim() : importYear.trim();
                    int startYear = Integer.parseInt(startYearStr);
                    int enrollmentYearInt = Integer.parseInt(item.getEnrollmentYear().trim());

                    if (enrollmentYearInt > startYear) {
                        rowErrors.add("年级【" + item.getEnrollmentYear() + "】大于学年起始年份【" + startYear + "】，该班级尚未入学");
                        isValid = false;
                    }
                } catch (NumberFormatException e) {
                    // non-numeric years: skip this check
                }
            }

            // The counselor number must match a user that is not deleted and that also holds the
            // "class_fdy" job. A blank number is itself an error.
            if (StringUtils.hasText(item.getFdyNo())) {
                CoreUser user = coreUserMapper.selectOne(
                        new LambdaQueryWrapper<CoreUser>()
                                .eq(CoreUser::getNo, item.getFdyNo())
                                .eq(CoreUser::getIsDeleted, 0)
                                .last("LIMIT 1")
                );
                if (user == null) {
                    rowErrors.add("未在系统中找到辅导员1");
                    isValid = false;
                } else {
                    Long count = coreJobUser2Mapper.selectCount(
                            new LambdaQueryWrapper<CoreJobUser2>()
                                    .eq(CoreJobUser2::getJobId, "class_fdy")
                                    .eq(CoreJobUser2::getUserId, user.getId())
                    );
                    if (count == 0) {
                        rowErrors.add("未在系统中找到辅导员2");
                        isValid = false;
                    }
                }
            } else {
                rowErrors.add("辅导员工号不能为空");
                isValid = false;
            }

            if (!isValid) {
                // Reported row number is i + 3 because ready() sets one title row and one header
                // row, so list index 0 is sheet row 3; e.g. index 3 is reported as row 6.
                String errorMsg = "第" + (i + 3) + "行[" +
                        (StringUtils.hasText(item.getFdyNo()) ? item.getFdyNo() : "未知") + "]：" +
                        String.join("；", rowErrors);
                // Each message is labelled with the counselor number, or "未知" when it is blank.
                errorMessages.add(errorMsg);
            } else {
                validData.add(item);
            }
        }

        // With no valid rows nothing is written; the row errors stay for the report.
        if (validData.isEmpty()) {
            return 0;
        }

        int totalItems = 0;
        try {
            for (HonorClassImportExcel importItem : validData) {
                // Each row has its own try, so a failed save is recorded and the loop moves on to
                // the next row.
                try {
                    // The upsert key is class name plus year id: an existing record is updated in
                    // place, otherwise a new one is created.
                    SggHonorClass exist = honorClassService.getOne(
                            new LambdaQueryWrapper<SggHonorClass>()
                                    .eq(SggHonorClass::getClassName, importItem.getClassName())
                                    .eq(SggHonorClass::getYearId, importYearId)
                    );
                    SggHonorClass honorClass = exist != null ? exist : new SggHonorClass();
                    // Copies every matching property from the row, nulls included, onto the
                    // entity. yearId and year are set afterwards so they override anything copied.
                    BeanUtils.copyProperties(importItem, honorClass);
                    honorClass.setYearId(importYearId);
                    honorClass.setYear(importYear);
                    // The count covers non-deleted profiles in the resolved class for this year;
                    // without a classNo, studentCount is left untouched here.
                    if (StringUtils.hasText(importItem.getClassNo())) {
                        int count = (int) profilesService.count(
                                new LambdaQueryWrapper<SggProfiles>()
                                        .eq(SggProfiles::getClassNo, importItem.getClassNo())
                                        .eq(SggProfiles::getYearId, importYearId)
                                        .eq(SggProfiles::getIsDeleted, 0)
                        );
                        honorClass.setStudentCount(count);
                    }
                    honorClassService.saveOrUpdate(honorClass);
                    // successCount feeds the report, while totalItems is the value returned to the
                    // caller.
                    successCount++;
                    totalItems++;
                } catch (Exception e) {
                    errorMessages.add("处理班级【" + importItem.getClassName() + "】时发生错误: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            errorMessages.add("批量处理过程中发生错误: " + e.getMessage());
        }
        return totalItems;
    }

    @Override
    public String getResultFile() {
        // When there are no errors, no report is written and null is returned, even if rows were
        // saved.
        if (errorMessages.isEmpty()) {
            return null;
        }
        try {
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");
            StringBuilder content = new StringBuilder();
            content.append("示范班级审核导入结果报告\n");
            content.append("==================\n\n");
            content.append("导入时间: ").append(LocalDateTime.now()).append("\n");
            content.append("成功导入记录数: ").append(successCount).append("\n");
            // The failure count is the number of messages, so it counts rejected rows and failed
            // saves together.
            content.append("失败记录数: ").append(errorMessages.size()).append("\n\n");

            if (!errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < errorMessages.size(); i++) {
                    content.append((i + 1)).append(". ").append(errorMessages.get(i)).append("\n");
                }
            }

            // Written as UTF-8 to the random local path; the caller gets the matching HTTP path.
            Files.write(Paths.get(fileUploadPath.getAbsolutePath()), content.toString().getBytes(StandardCharsets.UTF_8));
            return fileUploadPath.getHttpPath();
        } catch (Exception e) {
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    @Override
    public String getTemplateUrl() {
        // Relative path of the blank import template, whose layout must match the title and header
        // rows ready expects.
        return "/template/im/示范班级审核(导入模板).xlsx";
    }

    @Override
    public int getSort() {
        return 0;
    }

    @Override
    public String getAction() {
        // Action key this handler is identified by.
        return "honor_class_import";
    }
}
