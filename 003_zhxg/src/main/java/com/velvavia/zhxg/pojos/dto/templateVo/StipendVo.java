/*
 * Maps one row of a stipend spreadsheet onto string fields through EasyPOI, with Lombok generating
 * accessors and DaoBase contributing its inherited members.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.velvavia.core.pojos.DaoBase;
import lombok.Data;

@Data
public class StipendVo extends DaoBase{
    /**
     * fixedIndex ties each field to a zero-based column, so columns 0 to 10 are read by position
     * rather than by header text.
     */
    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;
    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;
    @Excel(name = "身份证",fixedIndex = 2)
    private String idCard;
    @Excel(name = "学院",fixedIndex = 3)
    private String college;
    @Excel(name = "学年",fixedIndex = 4)
    private String xn;
    @Excel(name = "助学金名称",fixedIndex = 5)
    private String name;
    @Excel(name = "助学金级别",fixedIndex = 6)
    private String zxjjb ;
    @Excel(name = "获奖年月",fixedIndex = 7)
    private String hjny;
    @Excel(name = "贫困等级",fixedIndex = 8)
    private String pkdj;
    /**
     * The total is held as a String, so it is kept as cell text rather than parsed as a number.
     */
    @Excel(name = "资助总额",fixedIndex = 9)
    private String zzze;
    @Excel(name = "学期",fixedIndex = 10)
    private String semester;
    /**
     * With no fixedIndex, fail is bound by its header name only.
     */
    @Excel(name = "失败原因")
    private String fail;
}
