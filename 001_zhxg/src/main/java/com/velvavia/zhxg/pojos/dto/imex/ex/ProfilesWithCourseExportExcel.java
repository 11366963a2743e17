/*
 * Describes one row of an Excel export read by easypoi, where each @Excel name becomes a column
 * header. Profile, score, ranking and per-course fields all share the same flat row.
 */
package com.velvavia.zhxg.pojos.dto.imex.ex;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

@Data
public class ProfilesWithCourseExportExcel {

    /*个人信息*/
    @Excel(name = "姓名")
    private String name;

    @Excel(name = "学号")
    private String studentNo;

    @Excel(name = "性别")
    private String sex;

    @Excel(name = "学院名称")
    private String departmentName;

    @Excel(name = "班级名称")
    private String className;

    @Excel(name = "年级")
    private String enrollmentYear;

    /*个人信息 end*/

    /*成绩信息 start*/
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

    @Excel(name = "学生干部考核成绩")
    private String classLeaderLevel;

    /**
     * All values are Strings, including scores, credits and rankings, so the sheet shows whatever
     * text the caller sets and nothing here parses them as numbers.
     */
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
