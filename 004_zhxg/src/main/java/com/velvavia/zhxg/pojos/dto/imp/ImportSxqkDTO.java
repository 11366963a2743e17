/*
 * Holds one spreadsheet row of a student's number, name, college, major and graduation
 * destination, each read as a String from the column whose header matches its annotation.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ImportSxqkDTO {
    @ExcelProperty("学号")
    @ColumnWidth(25)
    private String xh;
    @ExcelProperty("姓名")
    @ColumnWidth(25)
    private String xm;
    @ExcelProperty("学院")
    @ColumnWidth(25)
    private String xy;
    @ExcelProperty("专业")
    @ColumnWidth(25)
    private String zy;
    @ExcelProperty("毕业去向")
    @ColumnWidth(25)
    private String byqg;
}
