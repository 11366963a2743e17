/*
 * Flat profile of one user in which every field is a String. It holds identity and contact
 * details, political status, nationality, grade, csrq, educational and school system. Campus,
 * department, major and class are each given by name and number.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;

@Data
public class ApiGetInfoVo {
    private String politicalStatus;
    private String className;
    private String classNo;
    private String departmentName;
    private String departmentNo;
    private String educationalSystem;
    private String majorName;
    private String majorNo;
    private String type;
    private String id;
    private String no;
    private String name;
    private String sex;
    private String phone;
    private String avatar;
    private String idCard;
    private String grade;
    private String campusName;
    private String nationality;
    private String csrq;
    private String schoolSystem;
}
