package com.velvavia.zhxg.pojos.dto.imex.im;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

@Data
public class HonorApprovalImportExcel {
    @Excel(name = "姓名")
    private String name;

    @Excel(name = "学号")
    private String no;

    @Excel(name = "学院名称")
    private String departmentName;

    /**
     * Ignored during import, like the class number below, so it remains null until assigned.
     */
    @ExcelIgnore
    private String departmentNo;

    @Excel(name = "班级名称")
    private String className;

    @ExcelIgnore
    private String classNo;

    @Excel(name = "年级")
    private String enrollmentYear;

    @Excel(name = "申请称号")
    private String honorName;

    @Excel(name = "审核结果")
    private String auditResult;
}
