/*
 * Carries one row of a physical-fitness spreadsheet import; EasyPOI binds each @Excel field to the
 * column whose header matches its name, and every field, score included, is typed as a String.
 */
package com.velvavia.zhxg.pojos.dto.imex.im;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

@Data
public class PhysicalFitnessImportExcel {
    @Excel(name = "学生姓名")
    private String studentName;

    @Excel(name = "学生学号")
    private String studentNo;

    @Excel(name = "性别")
    private String sex;

    @Excel(name = "学院名称")
    private String departmentName;

    /**
     * Ignored by the sheet mapping, so this and classNo start null after the import.
     */
    @ExcelIgnore
    private String departmentNo;

    @Excel(name = "班级名称")
    private String className;

    @ExcelIgnore
    private String classNo;

    @Excel(name = "年级")
    private String enrollmentYear;

    @Excel(name = "总分")
    private String score;

    @Excel(name = "等级")
    private String gradeLevel;

    @Excel(name = "备注")
    private String remark;
}
