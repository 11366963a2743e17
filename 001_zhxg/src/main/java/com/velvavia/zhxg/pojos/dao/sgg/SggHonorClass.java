/*
 * Maps one row of the sgg_honor_class table to a MyBatis-Plus entity, with one field for each
 * column. A row records a class's department, campus, major, enrollment year, academic year and
 * counselor, plus its student count. It also holds a system audit result and a manual audit result
 * (0 fail, 1 pass), an audit opinion and a process instance id. The two audit results are stored
 * independently, and nothing in this class combines them.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors; callSuper = true makes equals and hashCode include DaoBase's own
 * equality, so two rows with equal columns but different inherited state differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_honor_class")
public class SggHonorClass extends DaoBase {

    /**
     * 学院代码
     */
    @TableField("department_no")
    private String departmentNo;

    /**
     * 学院名称
     */
    @TableField("department_name")
    private String departmentName;

    /**
     * 班级代码
     */
    @TableField("class_no")
    private String classNo;

    /**
     * 班级名称
     */
    @TableField("class_name")
    private String className;

    /**
     * 校区代码
     */
    @TableField("campus_no")
    private String campusNo;

    /**
     * 校区名称
     */
    @TableField("campus_name")
    private String campusName;

    /**
     * 专业代码
     */
    @TableField("major_no")
    private String majorNo;

    /**
     * 专业名称
     */
    @TableField("major_name")
    private String majorName;

    /**
     * 入学年份
     */
    @TableField("enrollment_year")
    private String enrollmentYear;

    /**
     * 学年名称
     */
    @TableField("year")
    private String year;

    /**
     * 学年id
     */
    @TableField("year_id")
    private String yearId;

    /**
     * 辅导员
     */
    @TableField("fdy")
    private String fdy;

    /**
     * 辅导员工号
     */
    @TableField("fdy_no")
    private String fdyNo;

    /**
     * 学生数量
     */
    @TableField("student_count")
    private Integer studentCount;

    /**
     * 系统审核结果 0为不通过 1为通过
     */
    @TableField("system_audit")
    private Integer systemAudit;

    /**
     * 人工审核结果 0为不通过 1为通过
     */
    @TableField("manual_audit")
    private Integer manualAudit;

    /**
     * 审核意见
     */
    @TableField("audit_opinion")
    private String auditOpinion;

    /**
     * 流程实例id
     */
    @TableField("instance_id")
    private String instanceId;
}
