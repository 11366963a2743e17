/*
 * Row of an easypoi sheet for relatives: the student's name and number, the relative's name,
 * relationship and phone, and the reason the row failed.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

@Data
public class FamilyVo {
    @Excel(name = "姓名")
    private String userName;
    @Excel(name = "学号")
    private String userNo;
    @Excel(name = "亲属姓名")
    private String name;
    @Excel(name = "关系")
    private String relationship;
    @Excel(name = "联系电话")
    private String phone;
    @Excel(name = "失败原因")
    private String fail;
}
