/*
 * Holds one row of an honor-class spreadsheet import; EasyPOI fills each @Excel field from the
 * column with that header, and Lombok @Data generates the accessors.
 */
package com.velvavia.zhxg.pojos.dto.imex.im;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

@Data
public class HonorClassImportExcel {

    @Excel(name = "学院名称")
    private String departmentName;

    /**
     * Excluded from column binding, so it and classNo stay null after import unless set elsewhere.
     */
    @ExcelIgnore
    private String departmentNo;

    @Excel(name = "班级名称")
    private String className;

    @ExcelIgnore
    private String classNo;

    @Excel(name = "年级")
    private String enrollmentYear;

    @Excel(name = "辅导员")
    private String fdy;

    @Excel(name = "辅导员工号")
    private String fdyNo;

    @Excel(name = "审核结果")
    private String auditResult;
}
