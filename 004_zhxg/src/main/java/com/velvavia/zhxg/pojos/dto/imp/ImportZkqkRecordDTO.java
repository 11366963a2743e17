/*
 * Excel row whose five text columns share their names with FzyzZkqkRecord. sj is text here, so a
 * value such as 2026-05-01 10:00:00 arrives unparsed.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import lombok.Data;

@Data
public class ImportZkqkRecordDTO {
    @ExcelProperty("姓名")
    @ColumnWidth(25)
    private String name;
    @ExcelProperty("学号")
    @ColumnWidth(25)
    private String no;
    @ExcelProperty("金额")
    @ColumnWidth(25)
    private String money;
    @ExcelProperty("资质活动名称")
    @ColumnWidth(25)
    private String zkqkName;
    @ExcelProperty("时间")
    @ColumnWidth(25)
    private String sj;
}
