/*
 * Maps one row of the core_user_student table to a MyBatis-Plus entity holding a student's user id
 * and number, grade and dorm, and the campus, department, major and class, each stored as a code
 * plus a name. Lombok generates the accessors, and its equals and hashCode also compare the
 * DaoBase fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@TableName("core_user_student")
@EqualsAndHashCode(callSuper = true)
public class CoreUserStudent extends DaoBase {

    @TableField("user_id")
    private String userId;

    @TableField("user_no")
    private String userNo;

    @TableField("grade")
    private String grade;

    @TableField("dorm")
    private String dorm;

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

    /**
     * Stored as a number, unlike the three is_ flags below, which are strings.
     */
    @TableField("is_freeze")
    private Integer isFreeze;

    @TableField("is_triune")
    private String isTriune;

    @TableField("is_gat")
    private String isGat;

    @TableField("is_jxrys")
    private String isJxrys;

    /**
     * Backticks make the generated SQL quote this column name, so it is used literally as an
     * identifier.
     */
    @TableField("`integrity`")
    private Integer integrity;

}
