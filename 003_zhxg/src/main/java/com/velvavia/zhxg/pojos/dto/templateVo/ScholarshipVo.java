/*
 * Maps one row of a scholarship spreadsheet onto string fields through EasyPOI, with Lombok
 * generating accessors and DaoBase contributing its inherited members.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.velvavia.core.pojos.DaoBase;
import lombok.Data;

@Data
public class ScholarshipVo extends DaoBase{
    /**
     * fixedIndex binds a field to a zero-based column position, so columns 0 to 8 are read by
     * place even when their header text differs.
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
    @Excel(name = "奖学金名称",fixedIndex = 5)
    private String zxjmc;
    @Excel(name = "奖学金金额",fixedIndex = 6)
    private String zxjje;
    @Excel(name = "获奖年月",fixedIndex = 7)
    private String hjny;
    @Excel(name = "学期",fixedIndex = 8)
    private String semester;
    /**
     * With no fixedIndex, fail is bound by its header name only.
     */
    @Excel(name = "失败原因")
    private String fail;
}
