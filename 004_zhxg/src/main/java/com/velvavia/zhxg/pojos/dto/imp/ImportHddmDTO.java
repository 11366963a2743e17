/*
 * Excel row with 内容 and 热度 heads whose fields share their names with DyyzHddm.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import lombok.Data;

@Data
public class ImportHddmDTO {
    @ExcelProperty("内容")
    @ColumnWidth(25)
    private String content;
    @ExcelProperty("热度")
    @ColumnWidth(25)
    private String rd;
}
