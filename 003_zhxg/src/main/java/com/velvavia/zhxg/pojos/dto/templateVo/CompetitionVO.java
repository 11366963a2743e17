/*
 * Holds one row of a student competition-results sheet for EasyPOI import and export. Every field
 * except the failure reason is pinned by fixedIndex to a column position from 0 to 9, so the
 * sheet's columns must keep that order. For the team/individual column, EasyPOI's replace rule
 * stores 团体 as "0" and 个人 as "1".
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 竞赛情况
 **/
@EqualsAndHashCode(callSuper = false)
@Data
public class CompetitionVO extends DaoBase {

    @Excel(name = "姓名", fixedIndex = 0)
    private String userName;

    @Excel(name = "学号", fixedIndex = 1)
    private String userNo;

    @Excel(name = "学年", fixedIndex = 2)
    private String schoolYear;

    @Excel(name = "学期", fixedIndex = 3)
    private String semester;

    @Excel(name = "竞赛名称", fixedIndex = 4)
    private String competitionName;

    @Excel(name = "类型", fixedIndex = 5)
    private String type;

    @Excel(name = "级别", fixedIndex = 6)
    private String level;

    @Excel(name = "获奖位次", fixedIndex = 7)
    private String prizeAwarded;

    @Excel(name = "获奖类型", fixedIndex = 8)
    private String awardsType;

    // 0 = group, 1 = individual
    @Excel(name = "团体/个人", fixedIndex = 9, replace = {"团体_0", "个人_1"})
    private String isGroup;

    /**
     * Without a fixedIndex, this column is matched by its header name; it holds why a row could
     * not be processed.
     */
    @Excel(name = "失败原因")
    private String fail;
}
