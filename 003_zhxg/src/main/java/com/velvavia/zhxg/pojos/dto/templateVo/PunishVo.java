/*
 * Binds one spreadsheet row to a bean through easypoi's @Excel annotations, with Lombok's @Data
 * providing the accessors; twelve fields sit at fixed column positions 0 to 11.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.velvavia.core.pojos.DaoBase;
import lombok.Data;

@Data
public class PunishVo extends DaoBase {

    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;

    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;

    @Excel(name = "处分类型",fixedIndex = 2)
    private String punishType;

    @Excel(name = "处分级别",fixedIndex = 3)
    private String punishLevel;

    /**
     * This column and the ones at positions 7 and 8 are Strings, so any date text is kept as
     * written, without parsing.
     */
    @Excel(name = "处分时间",fixedIndex = 4)
    private String punishDate;

    @Excel(name = "学年",fixedIndex = 5)
    private String schoolYear;

    @Excel(name = "学期",fixedIndex = 6)
    private String semester;

    @Excel(name = "违纪日期",fixedIndex = 7)
    private String wjrq;

    @Excel(name = "处分日期",fixedIndex = 8)
    private String cfrq;

    @Excel(name = "违纪情况",fixedIndex = 9)
    private String wjqk;

    @Excel(name = "处分名称码",fixedIndex = 10)
    private String cfmcm;

    @Excel(name = "处分文号",fixedIndex = 11)
    private String cfwh;

    /**
     * With no fixedIndex, this field is matched by its header name instead of by position.
     */
    @Excel(name = "失败原因")
    private String fail;

}
