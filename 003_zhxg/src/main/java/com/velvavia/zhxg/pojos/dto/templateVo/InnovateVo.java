/*
 * Maps one sheet row through easypoi onto String fields, with nine pinned to columns 0 to 8 and
 * one matched by header, and also inherits DaoBase's members.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import com.velvavia.core.pojos.DaoBase;

/**
 * Without callSuper, the generated equals and hashCode compare only the fields declared here and
 * ignore anything inherited from DaoBase.
 */
@Data
public class InnovateVo extends DaoBase {

    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;

    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;

    @Excel(name = "学年",fixedIndex = 2)
    private String schoolYear;

    @Excel(name = "学期",fixedIndex = 3)
    private String semester;

    @Excel(name = "成果类型",fixedIndex = 4)
    private String achievementType;

    @Excel(name = "分类别",fixedIndex = 5)
    private String classification;

    @Excel(name = "位次",fixedIndex = 6)
    private String place;

    @Excel(name = "题目",fixedIndex = 7)
    private String topic;

    @Excel(name = "级别",fixedIndex = 8)
    private String level;

    @Excel(name = "失败原因")
    private String fail;
}
