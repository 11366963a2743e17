/*
 * Holds one spreadsheet row of a student's number, name, campus, college, major and class, each
 * filled by EasyExcel from the column whose header text matches its annotation.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ImportSqlxUserDTO {
    /**
     * The width of 25 applies only when a sheet is written with this class as its header, for
     * example as a blank template.
     */
    @ExcelProperty("学号")
    @ColumnWidth(25)
    private String no;
    @ExcelProperty("姓名")
    @ColumnWidth(25)
    private String name;
    @ExcelProperty("校区名称")
    @ColumnWidth(25)
    private String xqName;
    @ExcelProperty("学院名称")
    @ColumnWidth(25)
    private String collegeName;
    @ExcelProperty("专业名称")
    @ColumnWidth(25)
    private String majorName;
    @ExcelProperty("班级名称")
    @ColumnWidth(25)
    private String className;
}
