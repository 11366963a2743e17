package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class UserLeaderStudentVo {
    private String typeId;
    private String userId;
    private String className;
    private String collegeName;
    private String majorName;
    private String typeName;
    private String id;
    private String teacherId;
    private String jobId;
    private String studentType;
    private String no;
    private String name;
    private String sex;
    private String phone;
    private String enumType;
    private String grade;
    private String campusName;
    private String teacherNo;
    private String teacherName;
}
