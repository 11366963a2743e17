package com.velvavia.zhxg.pojos.dto.imex.im;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

@Data
public class CourseScoresImportExcel {
    @Excel(name = "学生姓名")
    private String studentName;

    @Excel(name = "学生学号")
    private String studentNo;

    @Excel(name = "年级")
    private String enrollmentYear;

    /**
     * Not read from the sheet, so it stays null after import until assigned.
     */
    @ExcelIgnore
    private String studentId;

    @Excel(name = "课程名称")
    private String course;

    @Excel(name = "学分")
    private String credits;

    @Excel(name = "等级类成绩")
    private String gradeLevel;

    @Excel(name = "分数类成绩")
    private String scoreNumeric;

    @Excel(name = "最终分数")
    private String finalScore;
}
