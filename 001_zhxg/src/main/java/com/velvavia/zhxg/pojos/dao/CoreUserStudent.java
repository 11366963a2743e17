/*
 * MyBatis-Plus entity that maps one row of the core_user_student table onto a Lombok data object.
 * Each field is bound to its column by @TableField, and @Data generates the getters, setters and
 * toString.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
@TableName("core_user_student")
public class CoreUserStudent extends DaoBase {
    @TableField("user_id")
    private String userId;
    @TableField("user_no")
    private String userNo;
    @TableField("grade")
    private String grade;
    @TableField("campus_no")
    private String campusNo;
    @TableField("campus_name")
    private String campusName;
    @TableField("department_no")
    private String departmentNo;
    @TableField("department_name")
    private String departmentName;
    @TableField("major_no")
    private String majorNo;
    @TableField("major_name")
    private String majorName;
    @TableField("class_no")
    private String classNo;
    @TableField("class_name")
    private String className;
    @TableField("dorm")
    private String dorm;
    /**
     * Stored as an Integer, unlike the string-typed is_ columns below, so callers must compare it
     * numerically and allow for null.
     */
    @TableField("is_freeze")
    private Integer isFreeze;
    @TableField("is_triune")
    private String isTriune;
    @TableField("is_gat")
    private String isGat;
    @TableField("is_jxrys")
    private String isJxrys;
    @TableField("integrity")
    private Integer integrity;
}
