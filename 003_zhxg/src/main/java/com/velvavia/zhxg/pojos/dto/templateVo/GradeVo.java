/*
 * Maps one row of a nine-column sheet through easypoi onto String fields, with Lombok's @Data
 * supplying the getters and setters that easypoi fills.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class GradeVo {
    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;

    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;

    @Excel(name = "学年",fixedIndex = 2)
    private String schoolYear;

    @Excel(name = "状态",fixedIndex = 3)
    private String status;

    @Excel(name = "学期",fixedIndex = 4)
    private String semester;

    @Excel(name = "课程名称",fixedIndex = 5)
    private String courseName;

    @Excel(name = "考试成绩",fixedIndex = 6)
    private String examScores;

    @Excel(name = "学分",fixedIndex = 7)
    private String credits;

    @Excel(name = "绩点",fixedIndex = 8)
    private String jd;

    /**
     * This is the only field without fixedIndex, so easypoi matches it by header name, while
     * columns 0 to 8 are read by position.
     */
    @Excel(name = "失败原因")
    private String fail;
}
