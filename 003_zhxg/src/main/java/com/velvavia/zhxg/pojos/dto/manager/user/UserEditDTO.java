/*
 * A user as edited, combining CoreUser's fields with organ, campus, college, major and grade;
 * isFreeze is a string here, and id and userId are separate fields.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class UserEditDTO {
    private String campusNo;
    private String collegeNo;
    private String enumType;
    private String gradeId;
    private String id;
    private String isFreeze;
    private String majorNo;
    private String no;
    private String name;
    private Integer sex;
    private String phone;
    private String idCard;
    private String avatar;
    private String organNo;
    private String typeId;
    private String userId;
}
