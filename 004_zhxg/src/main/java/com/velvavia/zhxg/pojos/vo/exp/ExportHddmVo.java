/*
 * Describes an EasyExcel export row with content, a heat value and a failure description, each
 * column 25 characters wide.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ExportHddmVo {

    @ColumnWidth(25)
    @ExcelProperty(value = "内容")
    private String content;
    @ColumnWidth(25)
    @ExcelProperty(value = "热度")
    private String rd;

    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
