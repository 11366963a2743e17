/*
 * Flat row of a student with contact details and avatar, and with the campus, department, major
 * and class each given as number and name side by side.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class ClassStudentVo {
    private String id;
    private String userId;
    private String no;
    private String name;
    private String sex;
    private String phone;
    private String avatar;
    private String enumType;
    private String grade;
    private String campusName;
    private String departmentNo;
    private String departmentName;
    private String majorNo;
    private String majorName;
    private String classNo;
    private String className;
}
