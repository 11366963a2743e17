/*
 * Holds one spreadsheet row of an activity's name, place and time as Strings, matching the first
 * three columns of ImportXlhdygDTO.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ImportZkqkDTO {
    @ExcelProperty("活动名称")
    @ColumnWidth(25)
    private String hdMc;
    @ExcelProperty("地点")
    @ColumnWidth(25)
    private String dd;
    @ExcelProperty("时间")
    @ColumnWidth(25)
    private String sj;
}
