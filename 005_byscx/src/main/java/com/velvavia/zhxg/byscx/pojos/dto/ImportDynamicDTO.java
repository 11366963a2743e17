package com.velvavia.zhxg.byscx.pojos.dto;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

/** A row of the student-dynamic sheet (two header rows); error is written to the failure sheet. */
@Data
public class ImportDynamicDTO {
    @ExcelProperty("学号")
    private String no;
    @ExcelProperty("姓名")
    private String name;
    /**
     * A dynamic name with no existing dynamic fails the row, and the row goes to the failure
     * sheet.
     */
    @ExcelProperty("学生动态")
    private String dynamicName;
    @ExcelProperty("失败原因")
    private String error;
}
