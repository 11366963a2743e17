/*
 * One row of the model-class export: college, class, grade, fdy name and number, and head count.
 */
package com.velvavia.zhxg.pojos.dto.imex.ex;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * 示范班级导出行
 */
@Data
public class HonorClassExportExcel {
    @Excel(name = "学院名称", width = 25)
    private String departmentName;
    @Excel(name = "班级名称", width = 25)
    private String className;
    /**
     * Columns without a width use EasyPoi's default column width.
     */
    @Excel(name = "年级")
    private String enrollmentYear;
    @Excel(name = "辅导员")
    private String fdy;
    @Excel(name = "辅导员工号", width = 15)
    private String fdyNo;
    @Excel(name = "班级人数")
    private Integer studentCount;
}
