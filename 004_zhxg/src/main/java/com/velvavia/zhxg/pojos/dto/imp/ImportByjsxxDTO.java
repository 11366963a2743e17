/*
 * Excel row for import, matched by the head texts in ExcelProperty. ColumnWidth 25 sets the column
 * width when EasyExcel writes the class, as the test does to build its upload file. The field
 * names match XxyzByjsxx.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import lombok.Data;

@Data
public class ImportByjsxxDTO {
    @ExcelProperty("竞赛名称")
    @ColumnWidth(25)
    private String competitionName;
    @ExcelProperty("时间")
    @ColumnWidth(25)
    private String date;
    @ExcelProperty("地点")
    @ColumnWidth(25)
    private String location;
    @ExcelProperty("简介")
    @ColumnWidth(25)
    private String introduction;
}
