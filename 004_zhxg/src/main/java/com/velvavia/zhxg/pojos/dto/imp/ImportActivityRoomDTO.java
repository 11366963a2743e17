/*
 * Holds one spreadsheet row of activity-room data for EasyExcel import. Each field is bound to a
 * zero-based column position, not to header text, so reordering sheet columns moves values into
 * the wrong fields.
 */
package com.velvavia.zhxg.pojos.dto.imp;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

@Data
public class ImportActivityRoomDTO {
    @ExcelProperty(index = 0)
    private String campus;
    @ExcelProperty(index = 1)
    private String building;
    @ExcelProperty(index = 2)
    private String roomNumber;
    @ExcelProperty(index = 3)
    private String useUnit;
    @ExcelProperty(index = 4)
    private String roomName;
    /**
     * Area stays as raw cell text, not a number.
     */
    @ExcelProperty(index = 5)
    private String roomArea;
    @ExcelProperty(index = 6)
    private String constructionStatus;
    @ExcelProperty(index = 7)
    private String useCategory;
    @ExcelProperty(index = 8)
    private String activityName;
    @ExcelProperty(index = 9)
    private String equipment;
}
