/*
 * Holds one row of a student listing as flat fields for the student and their college, major and
 * organ; Lombok's @Data generates accessors, equals and toString.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class StudentListVo {
    private String id;
    private String no;
    private String sex;
    private String name;
    private String avatar;
    private Integer type;
    private String collegeName;
    private String collegeNo;
    private String majorName;
    private String majorNo;
    private String organName;
    private String organNo;
    private String teacherOrganNo;
    private String teacherOrganName;
}
