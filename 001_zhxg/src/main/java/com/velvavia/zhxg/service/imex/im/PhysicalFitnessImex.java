/*
 * Imports physical fitness test records from an Excel sheet into the database for one enrollment
 * year. ready parses the sheet with EasyPoi and turns the yearId request parameter into a year
 * label. batchHandler checks each row, maps department and class names to organ numbers, and
 * inserts or updates one record per student number and year id. The error list and success count
 * live on the bean between calls and are read by getResultFile to write a UTF-8 text report, so
 * ready, batchHandler and getResultFile are meant to run in that order on the same bean.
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
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.PhysicalFitnessImportExcel;
import com.velvavia.zhxg.service.CoreModeOrganService;
import com.velvavia.zhxg.service.SggEnrollmentYearService;
import com.velvavia.zhxg.service.SggPhysicalFitnessService;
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

@Service
public class PhysicalFitnessImex implements TsImportHandler<PhysicalFitnessImportExcel> {

    @Autowired
    private SggPhysicalFitnessService physicalFitnessService;

    @Autowired
    private CoreModeOrganService coreModeOrganService;

    @Autowired
    private SggEnrollmentYearService enrollmentYearService;

    /**
     * Holds one message per rejected row plus one per record that failed to save; getResultFile
     * reports its size as the failure count.
     */
    private final List<String> errorMessages = new ArrayList<>();
    /**
     * Counts records saved by the last non-empty batchHandler call, for the report.
     */
    private int successCount = 0;
    /**
     * Both year fields are set by ready and read for every row in batchHandler; importYear stays
     * null when the id is blank or matches no enrollment year.
     */
    private String importYear;
    private String importYearId;

    @Override // com.velvavia.zhxg.service.imex.TsImportHandler
    public List<PhysicalFitnessImportExcel> ready(ImportDealDTO param, TokenBean tokenBean) {
        try {
            // clear the year left over from a previous import
            this.importYearId = null;
            this.importYear = null;
            ImportParams importParams = new ImportParams();
            // One title row and one header row put the first data row on spreadsheet row 3, which
            // the row numbers in batchHandler's error messages depend on.
            importParams.setTitleRows(1);
            importParams.setHeadRows(1);
            List<PhysicalFitnessImportExcel> dataList = ExcelImportUtil.importExcel(new File(param.getFile()), PhysicalFitnessImportExcel.class, importParams);
            if (dataList == null || dataList.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }
            // A missing yearId does not fail here; it leaves the id null, and every row is then
            // rejected by the year check in batchHandler.
            if (param.getParams() != null) {
                this.importYearId = param.getParams().getString("yearId");
            }
            if (StrUtil.isNotBlank(this.importYearId)) {
                SggEnrollmentYear enrollmentYear = (SggEnrollmentYear) this.enrollmentYearService.getById(this.importYearId);
                // An unknown id keeps importYearId but leaves importYear null, so saved records
                // get the id with no year label.
                this.importYear = enrollmentYear != null ? enrollmentYear.getYear() : null;
            }
            return dataList;
        } catch (Exception e) {
            // The empty-data ApiException thrown above is also caught here, so its message reaches
            // the caller with the read-failure prefix added.
            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }

    @Override // com.velvavia.zhxg.service.imex.TsImportHandler
    @SuppressWarnings("unchecked")
    public int batchHandler(List<?> list) {
        // Returns before the clear below, so messages from an earlier batch are still there for
        // getResultFile.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        this.errorMessages.clear();
        this.successCount = 0;
        List<PhysicalFitnessImportExcel> importList = (List<PhysicalFitnessImportExcel>) list;
        List<PhysicalFitnessImportExcel> validList = new ArrayList<>();
        // The year id is the same for the whole batch, so in effect this rejects a repeated
        // student number; the first row wins, even if that row fails for another reason.
        Set<String> batchDuplicateCheck = new HashSet<>();
        // Only successful lookups are cached, so a name with no match is queried again on each row
        // that uses it.
        Map<String, String> departmentCache = new HashMap<>();
        Map<String, String> classCache = new HashMap<>();
        for (int i = 0; i < importList.size(); i++) {
            PhysicalFitnessImportExcel item = importList.get(i);
            boolean rowValid = true;
            List<String> validationErrors = new ArrayList<>();
            if (!StringUtils.hasText(item.getStudentName())) {
                validationErrors.add("学生姓名不能为空");
                rowValid = false;
            }
            if (!StringUtils.hasText(item.getStudentNo())) {
                validationErrors.add("学生学号不能为空");
                rowValid = false;
            }
            if (!StringUtils.hasText(this.importYearId)) {
                validationErrors.add("学年参数不能为空");
                rowValid = false;
            }
            if (StringUtils.hasText(item.getStudentNo()) && StringUtils.hasText(this.importYearId)) {
                String duplicateKey = item.getStudentNo() + "_" + this.importYearId;
                if (batchDuplicateCheck.contains(duplicateKey)) {
                    validationErrors.add("本批次中学号与学年组合已存在重复记录");
                    rowValid = false;
                } else {
                    batchDuplicateCheck.add(duplicateKey);
                }
            }
            if (StringUtils.hasText(item.getDepartmentName())) {
                String departmentNo = departmentCache.get(item.getDepartmentName());
                if (departmentNo == null) {
                    // level 1 organs are departments
                    CoreModeOrgan department = (CoreModeOrgan) this.coreModeOrganService.getOne(new LambdaQueryWrapper<CoreModeOrgan>()
                            .eq(CoreModeOrgan::getName, item.getDepartmentName())
                            .eq(CoreModeOrgan::getLevel, 1));
                    if (department != null) {
                        departmentNo = department.getNo();
                        departmentCache.put(item.getDepartmentName(), departmentNo);
                    } else {
                        validationErrors.add("学院名称【" + item.getDepartmentName() + "】在系统中未找到匹配的学院编号");
                        rowValid = false;
                    }
                }
                // The number is written back onto the row object, which is later copied onto the
                // entity by property name; a blank department name skips the lookup and is not an
                // error.
                if (departmentNo != null) {
                    item.setDepartmentNo(departmentNo);
                }
            }
            if (StringUtils.hasText(item.getClassName())) {
                String classNo = classCache.get(item.getClassName());
                if (classNo == null) {
                    // level 3 organs are classes
                    List<CoreModeOrgan> clazzList = this.coreModeOrganService.list(new LambdaQueryWrapper<CoreModeOrgan>()
                            .eq(CoreModeOrgan::getName, item.getClassName())
                            .eq(CoreModeOrgan::getLevel, 3));
                    // Only a single match is accepted and cached; zero matches and several matches
                    // are rejected with different messages.
                    CoreModeOrgan clazz = clazzList.size() == 1 ? clazzList.get(0) : null;
                    if (clazz != null) {
                        classNo = clazz.getNo();
                        classCache.put(item.getClassName(), classNo);
                    } else if (!clazzList.isEmpty()) {
                        validationErrors.add("班级名称【" + item.getClassName() + "】在系统中匹配到多个班级");
                        rowValid = false;
                    } else {
                        validationErrors.add("班级名称【" + item.getClassName() + "】在系统中未找到匹配的班级编号");
                        rowValid = false;
                    }
                }
                if (classNo != null) {
                    item.setClassNo(classNo);
                }
            }
            // All of a row's errors go into one message, joined with semicolons, so a row counts
            // once in the failure total.
            if (!rowValid) {
                String studentInfo = (StringUtils.hasText(item.getStudentName()) ? item.getStudentName() : "未知") + "(" + (StringUtils.hasText(item.getStudentNo()) ? item.getStudentNo() : "未知") + ")";
                // The first data row (i = 0) is reported as row 3 and the tenth (i = 9) as row 12,
                // below the title and header rows, so each message names a spreadsheet row.
                String errorMsg = "第" + (i + 3) + "行[" + studentInfo + "]：" + String.join("；", validationErrors);
                this.errorMessages.add(errorMsg);
            } else {
                validList.add(item);
            }
        }
        // Every row was rejected; the collected messages stay for the report.
        if (validList.isEmpty()) {
            return 0;
        }
        int totalImported = 0;
        try {
            for (PhysicalFitnessImportExcel validItem : validList) {
                try {
                    // Looks up an existing record by student number and year id, so a second
                    // import for the same year updates that record instead of adding a new one.
                    SggPhysicalFitness existingRecord = (SggPhysicalFitness) this.physicalFitnessService.getOne(new LambdaQueryWrapper<SggPhysicalFitness>()
                            .eq(SggPhysicalFitness::getStudentNo, validItem.getStudentNo())
                            .eq(SggPhysicalFitness::getYearId, this.importYearId));
                    SggPhysicalFitness entity = existingRecord != null ? existingRecord : new SggPhysicalFitness();
                    // Overwrites matching properties, nulls included. The year fields are set
                    // after this so that values from the sheet cannot replace them.
                    BeanUtils.copyProperties(validItem, entity);
                    entity.setYearId(this.importYearId);
                    entity.setYear(this.importYear);
                    if (StringUtils.hasText(validItem.getSex())) {
                        // "男" becomes 1, "女" becomes 0 and any other text becomes 2; a blank cell
                        // leaves the field as the copy left it.
                        switch (validItem.getSex()) {
                            case "男":
                                entity.setSex(1);
                                break;
                            case "女":
                                entity.setSex(0);
                                break;
                            default:
                                entity.setSex(2);
                                break;
                        }
                    }
                    // A score such as "85.5" becomes 85.5. Text that is not a number throws
                    // NumberFormatException, which the catch below turns into a message for that
                    // student, and the record is not saved.
                    if (StringUtils.hasText(validItem.getScore())) {
                        entity.setScore(new BigDecimal(validItem.getScore()));
                    }
                    this.physicalFitnessService.saveOrUpdate(entity);
                    // Both counters rise together: the return value goes to the caller and
                    // successCount goes to the report.
                    this.successCount++;
                    totalImported++;
                } catch (Exception e) {
                    // One failed record does not stop the loop; its message also counts toward the
                    // report's failure total.
                    this.errorMessages.add("处理学生【" + validItem.getStudentName() + "】时发生错误: " + e.getMessage());
                }
            }
            return totalImported;
        } catch (Exception e) {
            // Records saved before the failure are still counted in the value returned.
            this.errorMessages.add("批量处理过程中发生错误: " + e.getMessage());
            return totalImported;
        }
    }

    @Override // com.velvavia.zhxg.service.imex.TsImportHandler
    public String getResultFile() {
        // With no messages, no report file is written and the caller gets null.
        if (this.errorMessages.isEmpty()) {
            return null;
        }
        try {
            // The report is written to the random file's absolute path, and its HTTP path is what
            // the method returns.
            FileUploadPath uploadPath = FileUploadPath.random(".txt");
            StringBuilder content = new StringBuilder();
            content.append("体质测试导入结果报告\n");
            content.append("==================\n\n");
            content.append("导入时间: ").append(LocalDateTime.now()).append("\n");
            content.append("成功导入记录数: ").append(this.successCount).append("\n");
            // The failure count is the message count. For example, two rejected rows plus one
            // failed save gives 3, even though that save's row had passed the checks.
            content.append("失败记录数: ").append(this.errorMessages.size()).append("\n\n");
            if (!this.errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < this.errorMessages.size(); i++) {
                    content.append(i + 1).append(". ").append(this.errorMessages.get(i)).append("\n");
                }
            }
            Files.write(Paths.get(uploadPath.getAbsolutePath()), content.toString().getBytes(StandardCharsets.UTF_8));
            return uploadPath.getHttpPath();
        } catch (Exception e) {
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    @Override // com.velvavia.zhxg.service.imex.TsImportHandler
    public String getTemplateUrl() {
        // Fixed template workbook whose layout should match the title and header row counts set in
        // ready.
        return "/template/im/体质测试(导入模板)2.xlsx";
    }

    @Override // com.velvavia.zhxg.service.imex.TsImportHandler
    public int getSort() {
        // Sort value returned for this handler, always 0.
        return 0;
    }

    @Override // com.velvavia.zhxg.service.imex.TsImportHandler
    public String getAction() {
        // Fixed action key returned for this import handler.
        return "physical_fitness_import";
    }
}
