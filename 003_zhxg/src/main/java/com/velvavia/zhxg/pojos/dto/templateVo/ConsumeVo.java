/*
 * Holds one row of a campus-card transaction sheet for EasyPOI import and export, with columns 0
 * to 8 bound by fixedIndex.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class ConsumeVo  {
    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;

    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;

    @Excel(name = "操作类型",fixedIndex = 2)
    private String czlx;

    @Excel(name = "日期时间",fixedIndex = 3)
    private String rqsj;

    @Excel(name = "设备名称",fixedIndex = 4)
    private String sbmc;

    @Excel(name = "金额",fixedIndex = 5)
    private String money;

    @Excel(name = "余额",fixedIndex = 6)
    private String ye;

    /**
     * Semester sits before school year here, the reverse of the competition template.
     */
    @Excel(name = "学期",fixedIndex = 7)
    private String semester;

    @Excel(name = "学年",fixedIndex = 8)
    private String schoolYear;

    /**
     * Unpinned, so it is matched by header; it holds a row's failure reason.
     */
    @Excel(name = "失败原因")
    private String fail;

}
