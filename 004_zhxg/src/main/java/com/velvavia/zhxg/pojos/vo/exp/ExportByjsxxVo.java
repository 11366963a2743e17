/*
 * Export row with the four ImportByjsxxDTO columns in the same order and width. It adds
 * errorRemark under the 失败说明 head, a column for a row's failure note.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import lombok.Data;

@Data
public class ExportByjsxxVo {
    @ColumnWidth(25)
    @ExcelProperty(value = "竞赛名称")
    private String competitionName;
    @ColumnWidth(25)
    @ExcelProperty(value = "时间")
    private String date;
    @ColumnWidth(25)
    @ExcelProperty(value = "地点")
    private String location;
    @ColumnWidth(25)
    @ExcelProperty(value = "简介")
    private String introduction;
    @ColumnWidth(25)
    @ExcelProperty(value = "失败说明")
    private String errorRemark;
}
