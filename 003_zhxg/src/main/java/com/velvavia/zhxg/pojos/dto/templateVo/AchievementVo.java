/*
 * Row of an easypoi sheet with name and number columns, where the fail column holds why a row
 * failed.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

@Data
public class AchievementVo {
    @Excel(name = "姓名")
    private String userName;
    @Excel(name = "学号")
    private String userNo;
    @Excel(name = "失败原因")
    private String fail;
}
