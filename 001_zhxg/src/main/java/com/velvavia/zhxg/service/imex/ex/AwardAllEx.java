/*
 * Builds a year's award export in two steps that must run in order on the same object. ready
 * checks yearId and resolves a year label. It then collects approval instances whose college audit
 * is 2 and loads the awards, honor titles and model classes of that year that belong to those
 * instances. It keeps the rows in fields and returns only the award and honor rows. getResultFile
 * then writes one or two workbooks into a folder named after the year, zips the folder, deletes it
 * and returns the zip's HTTP path. batchHandler only counts the list it is given.
 */
package com.velvavia.zhxg.service.imex.ex;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.mapper.SggApprovalInstanceMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalInstance;
import com.velvavia.zhxg.pojos.dao.sgg.SggAwardApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorApproval;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorClass;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.ex.AwardHonorExportExcel;
import com.velvavia.zhxg.pojos.dto.imex.ex.HonorClassExportExcel;
import com.velvavia.zhxg.service.SggAwardApprovalService;
import com.velvavia.zhxg.service.SggEnrollmentYearService;
import com.velvavia.zhxg.service.SggHonorApprovalService;
import com.velvavia.zhxg.service.SggHonorClassService;
import com.velvavia.zhxg.service.imex.TsExportHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Exports scholarships, honor titles and model classes for one year as two .xls files zipped
 * together. The rows live in instance fields between ready and getResultFile; each export runs on
 * its own instance.
 */
@Service
public class AwardAllEx implements TsExportHandler<Object> {

    @Autowired
    private SggAwardApprovalService awardApprovalService;

    @Autowired
    private SggHonorApprovalService honorApprovalService;

    @Autowired
    private SggHonorClassService honorClassService;

    @Autowired
    private SggEnrollmentYearService enrollmentYearService;

    /**
     * Used directly rather than through a service, to list approval instances by college audit
     * state.
     */
    @Autowired
    private SggApprovalInstanceMapper approvalInstanceMapper;

    /**
     * Award and honor rows merged by ready; getResultFile skips the first workbook when this is
     * null or empty.
     */
    private List<AwardHonorExportExcel> awardHonorList;

    /**
     * Model class rows from ready; getResultFile writes an empty sheet in their place when this is
     * null.
     */
    private List<HonorClassExportExcel> honorClassList;

    /**
     * Year label used as the prefix of the temporary folder and zip names.
     */
    private String exportYear;

    @Override
    public String getAction() {
        return "award_all_export";
    }

    @Override
    public List<Object> ready(ExportDealDTO exportDealDTO, TokenBean tokenBean) {
        //1. 获取入参学年ID
        String yearId = null;
        // With no params, yearId stays null and the blank check below rejects the request.
        if (exportDealDTO.getParams() != null) {
            yearId = exportDealDTO.getParams().getString("yearId");
        }

        if (StrUtil.isBlank(yearId)) {
            throw new ApiException("学年(yearId)参数不能为空");
        }

        SggEnrollmentYear enrollmentYear = enrollmentYearService.getById(yearId);

        // Falls back to the raw yearId as the label when no enrollment year record matches, so
        // file names still carry something year-specific.
        exportYear = enrollmentYear != null ? enrollmentYear.getYear() : yearId;
        LogFactory.get().info("AwardAll导出准备, yearId: {}, 学年: {}", yearId, exportYear);

        //2. 查询学院审核通过的实例ID
        List<SggApprovalInstance> passedInstances = approvalInstanceMapper.selectList(
                new LambdaQueryWrapper<SggApprovalInstance>()
                        .eq(SggApprovalInstance::getCollegeAudit, 2)
                        .eq(DaoBase::getIsDeleted, 0));

        // These ids come from every non-deleted instance with college audit 2, regardless of year;
        // the year filter is applied to the approval rows below.
        Set<String> passedInstanceIds = passedInstances.stream().map(DaoBase::getId).collect(Collectors.toSet());

        LogFactory.get().info("AwardAll导出 - 学院审核通过实例数: {}", passedInstanceIds.size());

        // Because of this throw, the !isEmpty guards on the three in clauses below are always
        // true, so every query is restricted to these instance ids.
        if (passedInstanceIds.isEmpty()) {
            throw new ApiException("未查询到符合条件的奖学金、荣誉称号或示范班级数据");
        }

        //3. 根据条件查询奖学金
        LambdaQueryWrapper<SggAwardApproval> awardWrapper = new LambdaQueryWrapper<SggAwardApproval>()
                .eq(SggAwardApproval::getYearId, yearId)
                .eq(DaoBase::getIsDeleted, 0)
                .in(!passedInstanceIds.isEmpty(), SggAwardApproval::getInstanceId, passedInstanceIds)
                .orderByDesc(DaoBase::getId);

        // Awards of the year that are not deleted and belong to a passed instance, newest id
        // first.
        List<SggAwardApproval> awardList = awardApprovalService.list(awardWrapper);

        LogFactory.get().info("AwardAll导出 - 奖学金数据: {} 条", awardList.size());

        //4. 根据条件查询荣誉称号
        LambdaQueryWrapper<SggHonorApproval> honorWrapper = new LambdaQueryWrapper<SggHonorApproval>()
                .eq(SggHonorApproval::getYearId, yearId)
                .eq(DaoBase::getIsDeleted, 0)
                .in(!passedInstanceIds.isEmpty(), SggHonorApproval::getInstanceId, passedInstanceIds)
                .orderByDesc(DaoBase::getId);

        List<SggHonorApproval> honorList = honorApprovalService.list(honorWrapper);

        //5. 合并奖学金和荣誉称号数据到一个列表
        awardHonorList = new ArrayList<>();

        // The merged list holds all awards first and then all honors, each block in descending id
        // order; award name and honor name fill the same third column.
        for (SggAwardApproval item : awardList) {
            awardHonorList.add(new AwardHonorExportExcel(item.getName(), item.getNo(), item.getAwardName()));
        }

        for (SggHonorApproval item : honorList) {
            awardHonorList.add(new AwardHonorExportExcel(item.getName(), item.getNo(), item.getHonorName()));
        }

        Log.get().info("AwardAll导出 - 合并奖学金+荣誉称号: {} 条", awardHonorList.size());

        //6. 根据条件查询示范班级
        LambdaQueryWrapper<SggHonorClass> classWrapper = new LambdaQueryWrapper<SggHonorClass>()
                .eq(SggHonorClass::getYearId, yearId)
                .eq(DaoBase::getIsDeleted, 0)
                .in(!passedInstanceIds.isEmpty(), SggHonorClass::getInstanceId, passedInstanceIds)
                .orderByDesc(DaoBase::getId);

        List<SggHonorClass> classList = honorClassService.list(classWrapper);

        //7. 转换示范班级数据
        honorClassList = new ArrayList<>();
        for (SggHonorClass item : classList) {
            HonorClassExportExcel vo = new HonorClassExportExcel();
            // Copies properties whose names and types match; class fields with no counterpart in
            // the export object keep their defaults.
            BeanUtils.copyProperties(item, vo);
            honorClassList.add(vo);
        }

        Log.get().info("AwardAll导出 - 示范班级数据: {} 条", honorClassList.size());

        // Fails only when both sets are empty; for example, zero award or honor rows but three
        // classes continues, and ready then returns an empty list.
        if (awardHonorList.isEmpty() && honorClassList.isEmpty()) {
            throw new ApiException("未查询到符合条件的奖学金、荣誉称号或示范班级数据");
        }

        // Returns a new list holding only the award and honor rows, so changes to it do not touch
        // the field; class rows are not part of the result.
        return new ArrayList<>(awardHonorList);
    }

    @Override
    public int batchHandler(List<?> list) {
        // Does no processing; it reports the list size, or 0 for null.
        return list != null ? list.size() : 0;
    }

    @Override
    public String getResultFile() {
        // Characters not allowed in file names are removed from the label before the suffix is
        // added; a null label leaves only the suffix.
        String tempDirName = FileUtil.cleanInvalid(StrUtil.nullToEmpty(exportYear)) + "学年奖学金-荣誉详情表";
        FileUploadPath tempDir = FileUploadPath.file(tempDirName);
        // Both workbooks go into this folder, and the folder is zipped as a whole.
        String tempDirPath = tempDir.getAbsolutePath();

        try {
            Log.get().info("AwardAll开始生成文件, 目录: {}", tempDirName);

            // 文件1: 奖学金与荣誉称号
            if (awardHonorList != null && !awardHonorList.isEmpty()) {
                // Written only when award or honor rows exist; the arguments are the sheet title
                // and sheet name.
                ExportParams exportParams1 = new ExportParams("奖学金与荣誉称号", "奖学金_荣誉称号");
                Workbook wb1 = ExcelExportUtil.exportExcel(exportParams1, AwardHonorExportExcel.class, awardHonorList);
                File awardHonorFile = new File(tempDirPath, "奖学金_荣誉称号.xls");
                FileUtil.mkParentDirs(awardHonorFile);
                saveWorkbook(wb1, awardHonorFile);
                LogFactory.get().info("AwardAll - 奖学金_荣誉称号.xls 已生成");
            }

            // 文件2: 示范班级
            ExportParams exportParams2 = new ExportParams("示范班级", "示范班级");
            // Always written, with an empty list when no class rows were kept, so the archive
            // holds at least this file.
            Workbook wb2 = ExcelExportUtil.exportExcel(exportParams2, HonorClassExportExcel.class, honorClassList != null ? honorClassList : new ArrayList<>());
            File classFile = new File(tempDirPath, "示范班级.xls");
            saveWorkbook(wb2, classFile);
            LogFactory.get().info("AwardAll - 示范班级.xls 已生成");

            // 压缩整个文件夹
            ZipUtil.zip(tempDirPath);

            // 压缩成功后删除原始文件夹
            FileUtil.del(tempDirPath);

            // Hutool writes the archive beside the folder as the folder name plus .zip, so
            // resolving that name returns its path; for a label Y this is Y学年奖学金-荣誉详情表.zip.
            String httpPath = FileUploadPath.file(tempDirName + ".zip").getHttpPath();
            LogFactory.get().info("AwardAll导出完成, 文件: {}", httpPath);
            return httpPath;
        } catch (Exception e) {
            // Any failure, including an ApiException from saveWorkbook, is logged, the leftover
            // folder is removed and the error is rethrown wrapped in a new ApiException.
            LogFactory.get().error(e);

            // 清理残留的临时文件夹
            if (FileUtil.exist(tempDirPath)) {
                FileUtil.del(tempDirPath);
            }
            throw new ApiException("导出压缩包失败: " + e.getMessage());
        }
    }

    /**
     * 保存 Workbook 到文件
     */
    private void saveWorkbook(Workbook workbook, File file) {
        // Declared outside the try so the finally block can close whatever stream was opened;
        // IoUtil.close skips null, which covers a failure inside getOutputStream.
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = FileUtil.getOutputStream(file);
            workbook.write(bufferedOutputStream);
            // Flushes the buffered bytes to disk before close, so an I/O error surfaces here and
            // is turned into an ApiException.
            bufferedOutputStream.flush();
        } catch (IOException e) {
            LogFactory.get().error(e);
            throw new ApiException("导出Excel文件失败: " + e.getMessage());
        } finally {
            IoUtil.close(bufferedOutputStream);
        }
    }

}
