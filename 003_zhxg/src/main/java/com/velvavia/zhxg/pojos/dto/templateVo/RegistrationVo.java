/*
 * Holds one row of a student registration spreadsheet that EasyPOI reads or writes, with Lombok
 * generating accessors. Each field binds to the column whose header text matches its @Excel name.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class RegistrationVo  {
    @Excel(name = "姓名")
    private String userName;
    @Excel(name = "学号")
    private String userNo;
    @Excel(name = "学制")
    private String schoolSystem;
    @Excel(name = "学籍状态")
    private String xjStutus;
    @Excel(name = "毕业时间")
    private String graduateDate;
    /**
     * The replace pairs turn the cell text 是 into "1" and 否 into "0" on import, and turn them back
     * on export.
     */
    @Excel(name = "是否在籍",replace = {"否_0","是_1"})
    private String isRegister;
    @Excel(name = "失败原因")
    private String fail;
}
