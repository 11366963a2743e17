/*
 * Exports honor-title review records for one school year. ready requires yearId and narrows the
 * rows by these optional filters: enrollment year, department, class, honor name, audit result and
 * a name-or-number keyword. It skips deleted rows and maps each record to an export row whose
 * audit column is text from getAuditResultText. The rows are kept in exportList so that
 * getResultFile can later write them through ExcelUtils; it returns null until ready has filled
 * that list.
 */
package com.velvavia.zhxg.service.imex.ex;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorApproval;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.HonorApprovalImportExcel;
import com.velvavia.zhxg.service.SggHonorApprovalService;
import com.velvavia.zhxg.service.imex.TsExportHandler;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 荣誉称号(SggHonorApproval)导出处理
 *
 * 功能：
 *
 *   根据条件（学年id、入学年、学部、班级、荣誉称号、审核结果、关键词）查询评审记录；
 *   将数据库记录映射为导出 VO 对象，并通过 ExcelUtils 导出；
 *
 *
 */
@Service
public class HonorApprovalEx implements TsExportHandler<HonorApprovalImportExcel> {

    @Autowired
    private SggHonorApprovalService honorApprovalService;

    /**
     * Shared between ready, which fills it, and getResultFile, which writes it; it is null until
     * the first ready call that finds rows.
     */
    private List<HonorApprovalImportExcel> exportList;

    @Override
    public String getAction() {
        return "honor_export";
    }

    @Override
    public List<HonorApprovalImportExcel> ready(ExportDealDTO dto, TokenBean token) {
        String exportYearId = null;
        String exportEnrollmentYear = null;
        String exportDepartmentName = null;
        String exportClassName = null;
        String exportHonorName = null;
        Integer exportAuditResult = null;
        // Assigned exactly once on each branch rather than at declaration, so it stays effectively
        // final and can be captured by the keyword lambda below.
        String exportKeyword;

        if (dto.getParams() != null) {
            exportYearId = dto.getParams().getString("yearId");
            exportEnrollmentYear = dto.getParams().getString("enrollmentYear");
            exportDepartmentName = dto.getParams().getString("departmentName");
            exportClassName = dto.getParams().getString("className");
            exportHonorName = dto.getParams().getString("honorName");
            exportAuditResult = dto.getParams().getInteger("auditResult");
            exportKeyword = dto.getParams().getString("keyword");
        } else {
            exportKeyword = null;
        }

        if (StrUtil.isBlank(exportYearId)) {
            // A missing or blank yearId fails before any query runs, so an export always covers a
            // single year.
            throw new ApiException("学年(yearId)参数不能为空");
        }

        // Department and class use LIKE for partial matches, while enrollment year and honor name
        // must match exactly; a blank value adds no condition.
        LambdaQueryWrapper<SggHonorApproval> wrapper = new LambdaQueryWrapper<SggHonorApproval>()
                .eq(StrUtil.isNotBlank(exportEnrollmentYear), SggHonorApproval::getEnrollmentYear, exportEnrollmentYear)
                .eq(SggHonorApproval::getYearId, exportYearId)
                .like(StrUtil.isNotBlank(exportDepartmentName), SggHonorApproval::getDepartmentName, exportDepartmentName)
                .like(StrUtil.isNotBlank(exportClassName), SggHonorApproval::getClassName, exportClassName)
                .eq(StrUtil.isNotBlank(exportHonorName), SggHonorApproval::getHonorName, exportHonorName)
                .eq(SggHonorApproval::getIsDeleted, 0);
        // 审核结果筛选（manual_audit 优先，否则用 system_audit）
        if (exportAuditResult != null) {
            // COALESCE applies the same manual-over-system precedence as getAuditResultText, so a
            // filter of 2 returns exactly the rows whose exported text is 通过; the value is bound
            // as a parameter through {0}.
            wrapper.apply("COALESCE(manual_audit, system_audit) = {0}", exportAuditResult);
        }
        // 关键词搜索（姓名或学号）
        if (StrUtil.isNotEmpty(exportKeyword)) {
            // and(...) puts the two LIKEs in parentheses so the OR cannot widen the other
            // conditions; because isNotEmpty is used, a keyword of only spaces is still applied.
            wrapper.and(w -> w.like(SggHonorApproval::getName, exportKeyword)
                    .or()
                    .like(SggHonorApproval::getNo, exportKeyword));
        }
        wrapper.orderByDesc(SggHonorApproval::getId);

        List<SggHonorApproval> list = honorApprovalService.list(wrapper);
        if (list.isEmpty()) {
            throw new ApiException("未查询到符合条件的荣誉称号审核数据");
        }

        exportList = new ArrayList<>();
        for (SggHonorApproval item : list) {
            HonorApprovalImportExcel vo = new HonorApprovalImportExcel();
            BeanUtils.copyProperties(item, vo);
            // The record carries two audit codes and the export shows one text, so the column is
            // set explicitly after the copy.
            vo.setAuditResult(getAuditResultText(item.getManualAudit(), item.getSystemAudit()));
            exportList.add(vo);
        }

        return exportList;
    }

    /**
     * 获取审核结果文本
     *
     *   manual_audit 优先于 system_audit；
     *   0=申请称号未配置，待人工审核; 1=审批中; 2=通过; 3=不通过;
     *
     */
    private String getAuditResultText(Integer manualAudit, Integer systemAudit) {
        // Example: manual 3 with system 2 gives 3, 不通过; manual null with system 1 gives 1, 审批中.
        Integer auditResult = manualAudit != null ? manualAudit : systemAudit;
        if (auditResult == null) {
            // With neither code set, the cell is empty rather than 未知; 未知 is used only for codes
            // outside 0 to 3.
            return "";
        }
        switch (auditResult) {
            case 0:
                return "申请称号未配置，待人工审核";
            case 1:
                return "审批中";
            case 2:
                return "通过";
            case 3:
                return "不通过";
            default:
                return "未知";
        }
    }

    @Override
    public int batchHandler(List<?> list) {
        // Only reports the size; null counts as 0.
        return list != null ? list.size() : 0;
    }

    @Override
    public String getResultFile() {
        if (exportList != null && !exportList.isEmpty()) {
            // Uses the same label for both text arguments and returns the string ExcelUtils gives
            // back.
            return ExcelUtils.exportList(
                    exportList,
                    HonorApprovalImportExcel.class,
                    "荣誉称号",
                    "荣誉称号",
                    null
            );
        }
        // No prepared rows means no file result.
        return null;
    }
}
