/*
 * Holds one spreadsheet row recording a named activity by campus, college and time; the time is
 * kept as raw text rather than parsed.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ImportXlhdygRecordDTO {
    @ExcelProperty("校区")
    @ColumnWidth(25)
    private String xq;
    @ExcelProperty("学院")
    @ColumnWidth(25)
    private String xy;
    @ExcelProperty("时间")
    @ColumnWidth(25)
    private String sj;
    @ExcelProperty("活动名称")
    @ColumnWidth(25)
    private String xlhdName;
}
