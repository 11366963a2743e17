/*
 * Exports one year's scholarship approvals as one spreadsheet, in two steps that must run in
 * order. ready requires yearId and applies the other filters only when they are present. It loads
 * matching rows, newest first, copies them into export objects with the audit result replaced by
 * text, and stores them in a field. getResultFile turns that field into a file through ExcelUtils.
 */
package com.velvavia.zhxg.service.imex.ex;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.pojos.dao.sgg.SggAwardApproval;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.AwardApprovalImportExcel;
import com.velvavia.zhxg.service.SggAwardApprovalService;
import com.velvavia.zhxg.service.imex.TsExportHandler;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AwardApprovalEx implements TsExportHandler<AwardApprovalImportExcel> {

    @Autowired
    private SggAwardApprovalService awardApprovalService;

    /**
     * Filled by ready and read by getResultFile.
     */
    private List<AwardApprovalImportExcel> exportList;

    @Override
    public String getAction() {
        return "award_export";
    }

    @Override
    public List<AwardApprovalImportExcel> ready(ExportDealDTO exportDealDTO, TokenBean tokenBean) {
        //1. 获取入参筛选条件
        String exportYearId = null;
        String exportEnrollmentYear = null;
        String exportDepartmentName = null;
        String exportClassName = null;
        Integer exportAuditResult = null;
        // Assigned exactly once on each branch, so it stays effectively final and can be captured
        // by the keyword lambda below.
        String exportKeyword;

        if (exportDealDTO.getParams() != null) {
            exportYearId = exportDealDTO.getParams().getString("yearId");
            exportEnrollmentYear = exportDealDTO.getParams().getString("enrollmentYear");
            exportDepartmentName = exportDealDTO.getParams().getString("departmentName");
            exportClassName = exportDealDTO.getParams().getString("className");
            exportAuditResult = exportDealDTO.getParams().getInteger("auditResult");
            exportKeyword = exportDealDTO.getParams().getString("keyword");
        } else {
            exportKeyword = null;
        }

        if (StrUtil.isBlank(exportYearId)) {
            throw new ApiException("学年(yearId)参数不能为空");
        }

        //2. 根据条件查询奖学金
        LambdaQueryWrapper<SggAwardApproval> wrapper = new LambdaQueryWrapper<SggAwardApproval>()
                .eq(StrUtil.isNotBlank(exportEnrollmentYear), SggAwardApproval::getEnrollmentYear, exportEnrollmentYear)
                .eq(SggAwardApproval::getYearId, exportYearId)
                .like(StrUtil.isNotBlank(exportDepartmentName), SggAwardApproval::getDepartmentName, exportDepartmentName)
                .like(StrUtil.isNotBlank(exportClassName), SggAwardApproval::getClassName, exportClassName)
                .eq(DaoBase::getIsDeleted, 0);

        if (exportAuditResult != null) {
            // Filters on the manual audit when set and on the system audit otherwise, the same
            // precedence as getAuditResultText; {0} binds the value as a parameter.
            wrapper.apply("COALESCE(manual_audit, system_audit) = {0}", exportAuditResult);
        }

        if (StrUtil.isNotEmpty(exportKeyword)) {
            // Wrapped in and() so the three OR-ed keyword matches stay grouped and do not bypass
            // the other conditions.
            wrapper.and(w -> w.like(SggAwardApproval::getName, exportKeyword)
                    .or().like(SggAwardApproval::getNo, exportKeyword)
                    .or().like(SggAwardApproval::getAwardName, exportKeyword));
        }

        wrapper.orderByDesc(DaoBase::getId);

        List<SggAwardApproval> list = awardApprovalService.list(wrapper);

        //3. 数据为空报异常
        if (list.isEmpty()) {
            // Throwing here means a successful ready always leaves a non-empty exportList.
            throw new ApiException("未查询到符合条件的奖学金审核数据");
        }

        //4. 转换为Excel导出对象
        exportList = new ArrayList<>();
        for (SggAwardApproval item : list) {
            AwardApprovalImportExcel vo = new AwardApprovalImportExcel();
            // Copies matching properties, then auditResult is overwritten with text derived from
            // both audit fields.
            BeanUtils.copyProperties(item, vo);
            //审批结果文字描述
            vo.setAuditResult(getAuditResultText(item.getManualAudit(), item.getSystemAudit()));
            exportList.add(vo);
        }

        return exportList;
    }

    private String getAuditResultText(Integer manualAudit, Integer systemAudit) {
        // A manual result overrides the system one: manual null with system 2 gives 通过, manual 3
        // with system 2 gives 不通过; both null gives an empty string and values outside 0 to 3 give
        // 未知.
        Integer status = manualAudit != null ? manualAudit : systemAudit;

        if (status == null) {
            return "";
        }

        switch (status) {
            case 0:
                return "申请奖项未配置，待人工审核";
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
        return list != null ? list.size() : 0;
    }

    @Override
    public String getResultFile() {
        // Returns null rather than a path when ready has stored no rows.
        if (exportList == null || exportList.isEmpty()) {
            return null;
        }

        return ExcelUtils.exportList(exportList, AwardApprovalImportExcel.class,
                "奖学金审核", "奖学金审核", null);
    }

}
