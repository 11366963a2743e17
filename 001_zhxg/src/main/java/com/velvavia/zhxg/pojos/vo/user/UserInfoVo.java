/*
 * A user's profile, combining personal fields with campus, college, major, class and grade names
 * and a phone number.
 */
package com.velvavia.zhxg.pojos.vo.user;

import lombok.Data;

/**
 * 用户信息
 */
@Data
public class UserInfoVo {
    private String userId;
    private String no;
    private String name;
    private String sex;
    private String enrollmentTime;
    private String campusName;
    private String collegeName;
    private String majorName;
    private String className;
    private String grade;
    private String phone;
}
