/*
 * Maps one row of the core_user_change table through MyBatis-Plus, recording a single move of a
 * user: the old class, major, college and teacher, the moved user's number, ID and name, the new
 * teacher and the new class, major and college, plus status, initiator and the identity before and
 * after. The old placement is stored by name only, while the new one carries both names and
 * numbers. The status, initiator and both identity columns are written with backticks in their
 * column mappings.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors, and because callSuper is true, equals and hashCode also compare
 * the fields inherited from DaoBase.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_change")
public class CoreUserChange extends DaoBase {

    /** 旧学生班级 */
    @TableField("old_class_name")
    private String oldClassName;
    /** 旧学生专业 */
    @TableField("old_major_name")
    private String oldMajorName;
    /** 旧学生学院 */
    @TableField("old_college_name")
    private String oldCollegeName;
    /** 旧老师no */
    @TableField("old_teacher_no")
    private String oldTeacherNo;
    /** 旧老师名字 */
    @TableField("old_teacher_name")
    private String oldTeacherName;
    /** 移动的学生No */
    @TableField("user_no")
    private String userNo;
    /** 移出的学生ID */
    @TableField("user_id")
    private String userId;
    /** 移动的学生名 */
    @TableField("user_name")
    private String userName;
    /** 新老师no */
    @TableField("teacher_no")
    private String teacherNo;
    /** 新老师名字 */
    @TableField("teacher_name")
    private String teacherName;
    /** 新班级 */
    @TableField("new_class_name")
    private String newClassName;
    /** 新专业 */
    @TableField("new_major_name")
    private String newMajorName;
    /** 新学院 */
    @TableField("new_college_name")
    private String newCollegeName;
    /** 新班级No */
    @TableField("new_class_no")
    private String newClassNo;
    /** 新专业No */
    @TableField("new_major_no")
    private String newMajorNo;
    /** 新学院No */
    @TableField("new_college_no")
    private String newCollegeNo;
    /** 状态 */
    @TableField("`status`")
    private Integer status;
    /** 发起人的名字 */
    @TableField("`initiator`")
    private String initiator;
    /** 移动之前的身份 */
    @TableField("`old_enum_type`")
    private String oldEnumType;
    /** 移动之后的身份 */
    @TableField("`enum_type`")
    private String enumType;

}
