/*
 * Maps one spreadsheet row to and from Excel through EasyPoi, and Lombok's @Data generates its
 * accessors. Columns 0 to 12 are pinned by fixedIndex, so they are tied to position rather than to
 * header text.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class VariationVo {
    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;
    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;
    @Excel(name = "学年",fixedIndex = 2)
    private String schoolYear;
    @Excel(name = "学期",fixedIndex = 3)
    private String semester;
    @Excel(name = "现学院",fixedIndex = 4)
    private String nowCollege;
    @Excel(name = "现专业",fixedIndex = 5)
    private String nowMajor;
    @Excel(name = "现班级",fixedIndex = 6)
    private String nowClass;
    @Excel(name = "原学院",fixedIndex = 7)
    private String oldCollege;
    @Excel(name = "原专业",fixedIndex = 8)
    private String oldMajor;
    @Excel(name = "原班级",fixedIndex = 9)
    private String oldClass;
    @Excel(name = "异动类型",fixedIndex = 10)
    private String type;
    /**
     * The date is kept as a String, so mapping does no date parsing or format check.
     */
    @Excel(name = "异动日期",fixedIndex = 11)
    private String variationTime;
    @Excel(name = "异动原因",fixedIndex = 12)
    private String variationReason;
    /**
     * It has no fixedIndex, unlike every other field, so only its header name ties it to a column.
     */
    @Excel(name = "失败原因")
    private String fail;
}
