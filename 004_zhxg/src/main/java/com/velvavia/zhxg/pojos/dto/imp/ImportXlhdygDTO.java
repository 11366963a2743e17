/*
 * Holds one spreadsheet row describing an activity by name, place and time, all kept as Strings.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ImportXlhdygDTO {
    @ExcelProperty("活动名称")
    @ColumnWidth(25)
    private String hdMc;
    @ExcelProperty("地点")
    @ColumnWidth(25)
    private String dd;
    @ExcelProperty("时间")
    @ColumnWidth(25)
    private String sj;
    /**
     * The yes/no answer stays raw text and is not converted here.
     */
    @ExcelProperty("是否心理咨询（是/否）")
    @ColumnWidth(25)
    private String isXl;
}
