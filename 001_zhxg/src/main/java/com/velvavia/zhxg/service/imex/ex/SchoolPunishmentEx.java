/*
 * Exports school punishment records for one academic year to an Excel file. ready turns the
 * request params into a query over non-deleted records, sorted by descending id. It copies each
 * record into an export row held in a field. getResultFile hands those rows to ExcelUtils with a
 * fixed title and sheet name, so it needs ready to have run on the same instance.
 */
package com.velvavia.zhxg.service.imex.ex;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.SchoolPunishmentImportExcel;
import com.velvavia.zhxg.service.SggSchoolPunishmentService;
import com.velvavia.zhxg.service.imex.TsExportHandler;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 校纪处分导出处理器
 */
@Service
public class SchoolPunishmentEx implements TsExportHandler<SchoolPunishmentImportExcel> {

    @Autowired
    private SggSchoolPunishmentService schoolPunishmentService;

    /**
     * Rows from the last ready call, read by getResultFile; null before then.
     */
    private List<SchoolPunishmentImportExcel> exportList;
    /**
     * Stored as a field while the other filters stay local; each export has its own instance, so
     * no earlier call's yearId is left here.
     */
    private String exportYearId;

    @Override
    public String getAction() {
        return "punishment_export";
    }

    @Override
    public List<SchoolPunishmentImportExcel> ready(ExportDealDTO dto, TokenBean token) {
        // 处理导出条件
        String exportEnrollmentYear = null;
        String exportDepartmentName = null;
        String exportPunishmentType = null;
        String exportKeyword = null;
        Integer exportIsRevoked = null;
        if (dto.getParams() != null) {
            exportYearId = dto.getParams().getString("yearId");
            exportEnrollmentYear = dto.getParams().getString("enrollmentYear");
            exportDepartmentName = dto.getParams().getString("departmentName");
            exportPunishmentType = dto.getParams().getString("punishmentType");
            exportKeyword = dto.getParams().getString("keyword");
            // isRevoked is read only when its key is present, so leaving the key out applies no
            // revocation filter.
            if (dto.getParams().containsKey("isRevoked")) {
                exportIsRevoked = dto.getParams().getInteger("isRevoked");
            }
        }

        // Without params the yearId is never read from the request, and a blank value stops the
        // export here.
        if (StrUtil.isBlank(exportYearId)) {
            throw new ApiException("学年(yearId)参数不能为空");
        }

        // Enrollment year must match exactly here, unlike the substring matches on department and
        // punishment type.
        LambdaQueryWrapper<SggSchoolPunishment> wrapper = new LambdaQueryWrapper<SggSchoolPunishment>()
                .eq(StrUtil.isNotBlank(exportEnrollmentYear), SggSchoolPunishment::getEnrollmentYear, exportEnrollmentYear)
                .eq(SggSchoolPunishment::getYearId, exportYearId)
                .like(StrUtil.isNotBlank(exportDepartmentName), SggSchoolPunishment::getDepartmentName, exportDepartmentName)
                .like(StrUtil.isNotBlank(exportPunishmentType), SggSchoolPunishment::getPunishmentType, exportPunishmentType)
                .eq(SggSchoolPunishment::getIsDeleted, 0);
        // Revocation is judged by revokeTime: a value of 1 keeps records that have a revoke time,
        // and any other value keeps those without one.
        if (exportIsRevoked != null) {
            if (exportIsRevoked == 1) {
                wrapper.isNotNull(SggSchoolPunishment::getRevokeTime);
            } else {
                wrapper.isNull(SggSchoolPunishment::getRevokeTime);
            }
        }
        if (StrUtil.isNotEmpty(exportKeyword)) {
            // exportKeyword is assigned more than once, so the lambda needs this effectively final
            // copy. and() keeps the name-or-number OR inside its own parentheses.
            final String keyword = exportKeyword;
            wrapper.and(w -> w.like(SggSchoolPunishment::getName, keyword)
                    .or().like(SggSchoolPunishment::getNo, keyword));
        }
        wrapper.orderByDesc(SggSchoolPunishment::getId);
        List<SggSchoolPunishment> list = schoolPunishmentService.list(wrapper);
        // An empty result is reported as an error instead of producing an empty file.
        if (list.isEmpty()) {
            throw new ApiException("未查询到符合条件的校纪处分数据");
        }

        exportList = new ArrayList<>();
        for (SggSchoolPunishment item : list) {
            SchoolPunishmentImportExcel vo = new SchoolPunishmentImportExcel();
            // Each record is copied into the row type by matching property names.
            BeanUtils.copyProperties(item, vo);
            exportList.add(vo);
        }
        return exportList;
    }

    @Override
    public int batchHandler(List<?> list) {
        // Nothing is written here; it only returns the size of the passed list, or 0 for null.
        return list != null ? list.size() : 0;
    }

    @Override
    public String getResultFile() {
        // With no rows from ready, null is returned and ExcelUtils is never called.
        if (exportList == null || exportList.isEmpty()) {
            return null;
        }
        // The rows are passed with 校纪处分 as both title and sheet name, and ExcelUtils' result is
        // returned as is.
        return ExcelUtils.exportList(exportList, SchoolPunishmentImportExcel.class, "校纪处分", "校纪处分", null);
    }
}
