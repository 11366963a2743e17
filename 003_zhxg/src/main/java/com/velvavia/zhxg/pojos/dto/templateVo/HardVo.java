/*
 * Maps one sheet row through easypoi onto nine String fields, none with fixedIndex, so each column
 * is found by its header text and the sheet's column order does not matter.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class HardVo {

    @Excel(name = "姓名")
    private String userName;

    @Excel(name = "学号")
    private String userNo;

    @Excel(name = "身份证")
    private String idCard;

    @Excel(name = "学院")
    private String college;

    @Excel(name = "等级")
    private String level;

    @Excel(name = "重点保障人群")
    private String zdbzrq;

    @Excel(name = "学年")
    private String schoolYear;

    @Excel(name = "学期")
    private String semester;

    @Excel(name = "失败原因")
    private String fail;


}
