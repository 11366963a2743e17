/*
 * Row of a student under a responsible teacher, used both for listing and for export. Only the
 * nine fields with @Excel reach the sheet. The ids, phone, campus and the teacher's number and
 * name are left out.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class UserLeaderStudentVo {
    private String typeId;
    private String userId;
    @Excel(name = "班级", orderNum = "6", width = 30)
    private String className;
    @Excel(name = "学院", orderNum = "4", width = 30)
    private String collegeName;
    @Excel(name = "专业", orderNum = "5", width = 30)
    private String majorName;
    @Excel(name = "身份类型", orderNum = "7", width = 20)
    private String typeName;
    private String id;
    private String teacherId;
    private String jobId;
    @Excel(name = "责任类型", orderNum = "8", width = 20)
    private String studentType;
    /**
     * orderNum sets column order, not field order: 学号 0, 姓名 1, 性别 2, 年级 3, 学院 4, 专业 5, 班级 6, 身份类型
     * 7, 责任类型 8.
     */
    @Excel(name = "学号", orderNum = "0", width = 20)
    private String no;
    @Excel(name = "姓名", orderNum = "1", width = 20)
    private String name;
    @Excel(name = "性别", orderNum = "2", width = 10, replace = {"男_1", "女_0", "未知_2"})
    private String sex;
    private String phone;
    private String enumType;
    @Excel(name = "年级", orderNum = "3", width = 10)
    private String grade;
    private String campusName;
    private String teacherNo;
    private String teacherName;
}
