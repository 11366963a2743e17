/*
 * Exports physical-fitness test records for one school year. ready requires yearId and filters by
 * exact enrollment year and sex, partial department and grade level, a student name-or-number
 * keyword, and non-deleted rows. It converts each record's sex code and score to text for the
 * export row. The rows stay in exportList until getResultFile hands them to ExcelUtils, which is
 * why ready has to succeed first.
 */
package com.velvavia.zhxg.service.imex.ex;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.im.PhysicalFitnessImportExcel;
import com.velvavia.zhxg.service.SggPhysicalFitnessService;
import com.velvavia.zhxg.service.imex.TsExportHandler;
import com.velvavia.zhxg.utils.excel.ExcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 体质测试导出处理器
 */
@Service
public class PhysicalFitnessEx implements TsExportHandler<PhysicalFitnessImportExcel> {

    @Autowired
    private SggPhysicalFitnessService physicalFitnessService;

    /**
     * Filled by ready and consumed by getResultFile; null until ready finds data.
     */
    private List<PhysicalFitnessImportExcel> exportList;

    @Override
    public String getAction() {
        return "physical_export";
    }

    @Override
    public List<PhysicalFitnessImportExcel> ready(ExportDealDTO dto, TokenBean token) {
        String exportYearId = null;
        String exportEnrollmentYear = null;
        String exportDepartmentName = null;
        // 性别筛选默认不限
        Integer exportSex = null;
        String exportGradeLevel = null;
        // Assigned once per branch so the keyword lambda can capture it.
        String exportKeyword;
        if (dto.getParams() != null) {
            exportYearId = dto.getParams().getString("yearId");
            exportEnrollmentYear = dto.getParams().getString("enrollmentYear");
            exportDepartmentName = dto.getParams().getString("departmentName");
            exportKeyword = dto.getParams().getString("keyword");
            if (dto.getParams().containsKey("sex")) {
                // Sex is read only when the key is present; a present key with no numeric value
                // still leaves it null, which adds no condition.
                exportSex = dto.getParams().getInteger("sex");
            }
            exportGradeLevel = dto.getParams().getString("gradeLevel");
        } else {
            exportKeyword = null;
        }

        // yearId 是必传参数
        if (StrUtil.isBlank(exportYearId)) {
            // Without a year the query is never built.
            throw new ApiException("学年(yearId)参数不能为空");
        }

        // 构建查询条件
        LambdaQueryWrapper<SggPhysicalFitness> wrapper = new LambdaQueryWrapper<SggPhysicalFitness>()
                .eq(StrUtil.isNotBlank(exportEnrollmentYear), SggPhysicalFitness::getEnrollmentYear, exportEnrollmentYear)
                .eq(SggPhysicalFitness::getYearId, exportYearId)
                .like(StrUtil.isNotBlank(exportDepartmentName), SggPhysicalFitness::getDepartmentName, exportDepartmentName)
                .eq(exportSex != null, SggPhysicalFitness::getSex, exportSex)
                .like(StrUtil.isNotBlank(exportGradeLevel), SggPhysicalFitness::getGradeLevel, exportGradeLevel)
                .eq(SggPhysicalFitness::getIsDeleted, 0);

        // 关键词搜索（姓名或学号）
        if (StrUtil.isNotEmpty(exportKeyword)) {
            // Nesting the OR inside and(...) keeps it from overriding the year, sex and deleted
            // conditions.
            wrapper.and(w -> w.like(SggPhysicalFitness::getStudentName, exportKeyword)
                    .or()
                    .like(SggPhysicalFitness::getStudentNo, exportKeyword));
        }
        // Rows come out in descending id order.
        wrapper.orderByDesc(SggPhysicalFitness::getId);

        List<SggPhysicalFitness> list = physicalFitnessService.list(wrapper);

        // 不允许数据为空
        if (list.isEmpty()) {
            // An empty result aborts with an ApiException, so no empty sheet is produced by this
            // call.
            throw new ApiException("未查询到符合条件的体质测试数据");
        }

        // 构建导出数据
        exportList = new ArrayList<>();
        for (SggPhysicalFitness item : list) {
            PhysicalFitnessImportExcel vo = new PhysicalFitnessImportExcel();
            // copyProperties skips properties whose types differ, so the integer sex and the
            // numeric score are converted by hand below.
            BeanUtils.copyProperties(item, vo);

            // 性别转换
            if (item.getSex() != null) {
                // 0 becomes 女, 1 becomes 男, and any other code 未知; a null code leaves the column
                // unset.
                switch (item.getSex()) {
                    case 0:
                        vo.setSex("女");
                        break;
                    case 1:
                        vo.setSex("男");
                        break;
                    default:
                        vo.setSex("未知");
                        break;
                }
            }

            // 分数转字符串
            if (item.getScore() != null) {
                // A null score leaves the score column empty.
                vo.setScore(item.getScore().toString());
            }

            exportList.add(vo);
        }

        return exportList;
    }

    @Override
    public int batchHandler(List<?> list) {
        // Size only; 0 for null.
        return list != null ? list.size() : 0;
    }

    @Override
    public String getResultFile() {
        if (exportList != null && !exportList.isEmpty()) {
            // Same label for both text arguments; the return value is whatever ExcelUtils
            // produces.
            return ExcelUtils.exportList(
                    exportList,
                    PhysicalFitnessImportExcel.class,
                    "体质测试",
                    "体质测试",
                    null
            );
        }
        // Null signals that there is nothing to export.
        return null;
    }
}
