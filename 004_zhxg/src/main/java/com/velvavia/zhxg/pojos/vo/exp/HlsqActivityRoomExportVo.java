/*
 * EasyExcel row model for the activity-room export, writing ten columns in the order their
 * explicit index values fix, with Lombok @Data supplying accessors. Three columns sit under one
 * shared "具体位置" top header and two under "主要用途"; the rest use single-level headers.
 */
package com.velvavia.zhxg.pojos.vo.exp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 活动教室导出Vo
 */
@Data
public class HlsqActivityRoomExportVo {

    /**
     * A two-element value gives a two-row header; EasyExcel merges matching adjacent top cells, so
     * indices 0–2 share one merged "具体位置" cell.
     */
    @ExcelProperty(value = {"具体位置", "所在校区"}, index = 0)
    @ColumnWidth(14)
    private String campus;

    @ExcelProperty(value = {"具体位置", "所在楼栋"}, index = 1)
    @ColumnWidth(14)
    private String building;

    @ExcelProperty(value = {"具体位置", "门牌号"}, index = 2)
    @ColumnWidth(14)
    private String roomNumber;

    /**
     * A single header string fills both header rows, since other columns use two levels.
     */
    @ExcelProperty(value = "使用单位名称", index = 3)
    @ColumnWidth(16)
    private String useUnit;

    @ExcelProperty(value = "房间名称", index = 4)
    @ColumnWidth(16)
    private String roomName;

    /**
     * The "\n" breaks the header text inside the cell; BigDecimal is written as a numeric cell.
     */
    @ExcelProperty(value = "房间面积\n(平方)", index = 5)
    @ColumnWidth(14)
    private BigDecimal roomArea;

    @ExcelProperty(value = "建设情况\n(未规划、已规", index = 6)
    @ColumnWidth(16)
    private String constructionStatus;

    /**
     * Indices 7 and 8 share the merged "主要用途" top header.
     */
    @ExcelProperty(value = {"主要用途", "使用类别"}, index = 7)
    @ColumnWidth(16)
    private String useCategory;

    @ExcelProperty(value = {"主要用途", "举办活动名称"}, index = 8)
    @ColumnWidth(20)
    private String activityName;

    @ExcelProperty(value = "配备设备\n(预约系统、门禁设备、投屏设备……)", index = 9)
    @ColumnWidth(25)
    private String equipment;
}
