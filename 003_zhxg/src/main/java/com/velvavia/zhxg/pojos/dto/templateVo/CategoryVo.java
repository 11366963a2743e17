/*
 * Holds one row of a competition-award spreadsheet for EasyPoi, inheriting DaoBase's members and
 * getting accessors, equals and toString from Lombok's @Data.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.velvavia.core.pojos.DaoBase;
import lombok.Data;

@Data
public class CategoryVo extends DaoBase {


    /**
     * The fixedIndex values pin the first nine columns to positions 0 through 8, so each cell is
     * read by its place in the row.
     */
    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;

    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;

    @Excel(name = "学年",fixedIndex = 2)
    private String schoolYear;


    @Excel(name = "学期",fixedIndex = 3)
    private String semester;

    @Excel(name = "竞赛名称",fixedIndex = 4)
    private String competitionName;

    @Excel(name = "类型",fixedIndex = 5)
    private String type;

    @Excel(name = "级别",fixedIndex = 6)
    private String level;

    @Excel(name = "获奖位次",fixedIndex = 7)
    private String prizeAwarded;

    @Excel(name = "获奖类型",fixedIndex = 8)
    private String awardsType;
    /**
     * This field has no fixedIndex, so EasyPoi matches it by its header name.
     */
    @Excel(name = "失败原因")
    private String fail;


}
