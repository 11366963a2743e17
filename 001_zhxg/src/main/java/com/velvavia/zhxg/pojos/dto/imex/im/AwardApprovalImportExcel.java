/*
 * Holds one row of an award-approval spreadsheet read by EasyPOI, with each annotated field bound
 * to the column whose header matches its name attribute.
 */
package com.velvavia.zhxg.pojos.dto.imex.im;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

@Data
public class AwardApprovalImportExcel {
    @Excel(name = "姓名")
    private String name;

    @Excel(name = "学号")
    private String no;

    @Excel(name = "学院名称")
    private String departmentName;

    /**
     * Excluded from column mapping, so it stays null after import until assigned.
     */
    @ExcelIgnore
    private String departmentNo;

    @Excel(name = "班级名称")
    private String className;

    @ExcelIgnore
    private String classNo;

    @Excel(name = "年级")
    private String enrollmentYear;

    @Excel(name = "申请奖项")
    private String awardName;

    @Excel(name = "审核结果")
    private String auditResult;
}
