/*
 * Holds one spreadsheet row of content and its heat value, both as Strings, so a numeric heat
 * arrives as text.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ImportSspjDTO {
    @ExcelProperty("内容")
    @ColumnWidth(25)
    private String pjNr;
    @ExcelProperty("热度")
    @ColumnWidth(25)
    private String rd;
}
