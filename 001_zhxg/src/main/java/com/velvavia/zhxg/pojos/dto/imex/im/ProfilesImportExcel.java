/*
 * Holds one spreadsheet row of student profile data for an EasyPoi import, where each @Excel field
 * is filled from the column whose header text matches its name and every value is kept as a
 * String. The @ExcelIgnore fields are not read from the sheet, so they start out null.
 */
package com.velvavia.zhxg.pojos.dto.imex.im;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

@Data
public class ProfilesImportExcel {

    @Excel(name = "姓名")
    private String name;

    @Excel(name = "学号")
    private String no;

    @Excel(name = "性别")
    private String sex;


    @Excel(name = "学院名称")
    private String departmentName;

    /**
     * Not bound to any column; only code outside this class can set it, and it stays null until
     * then.
     */
    @ExcelIgnore
    private String departmentNo;


    @Excel(name = "班级名称")
    private String className;

    @ExcelIgnore
    private String classNo;

    @ExcelIgnore
    private String majorNo;

    @ExcelIgnore
    private String majorName;

    @Excel(name = "年级")
    private String enrollmentYear;

    @Excel(name = "综合成绩")
    private String comprehensiveScore;

    @Excel(name = "综合成绩排名")
    private String comprehensiveScoreRanking;

    @Excel(name = "绩点")
    private String gpa;


    @Excel(name = "绩点排名")
    private String gpaRanking;


    @Excel(name = "是否担任学生干部")
    private String isClassLeader;

    @Excel(name = "学生干部考核等级")
    private String classLeaderLevel;

}
