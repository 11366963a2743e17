/*
 * Maps one spreadsheet row by header title, so columns may come in any order but headers must
 * match these labels exactly. Width 25 only affects written sheets.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

@Data
public class ImportFdyRzDTO {

    @ColumnWidth(25)
    @ExcelProperty("学工号")
    private String no;

    @ColumnWidth(25)
    @ExcelProperty("姓名")
    private String name;

    @ColumnWidth(25)
    @ExcelProperty("楼栋名称")
    private String floorName;

    /**
     * The time is kept as plain text.
     */
    @ColumnWidth(25)
    @ExcelProperty("入住时间")
    private String rzTime;

}
