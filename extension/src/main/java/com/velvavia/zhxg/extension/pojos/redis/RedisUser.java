package com.velvavia.zhxg.extension.pojos.redis;

import java.io.Serializable;

import lombok.Data;

/**
 * A platform user as the services keep it in Redis: who they are and where they sit in the
 * school (campus, department, major, class) with their class teacher.
 */
@Data
public class RedisUser implements Serializable {
    /**
     * Written to Redis as JSON by field name and read by other services, so renaming a field loses
     * its value for them. A user without a number is never stored.
     */
    private String id;
    private String no;
    private String name;
    private String sex;
    private String avatar;
    private String phone;
    /** 1 teacher, 2 student, 3 other. */
    private String type;
    private String typeName;
    private String enumType;
    private String grade;
    private String campusNo;
    private String campusName;
    private String departmentNo;
    private String departmentName;
    private String majorNo;
    private String majorName;
    private String classNo;
    private String className;
    private String teacherNo;
    private String teacherName;
}
