package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * sgg-处分记录表
 * </p>
 */
@TableName("sgg_school_punishment")
@Data
@EqualsAndHashCode(callSuper = true)
public class SggSchoolPunishment extends DaoBase {
    /**
     * 学生名称
     */
    @TableField("name")
    private String name;

    /**
     * 学生外键
     */
    @TableField("no")
    private String no;

    /**
     * 学生性别
     */
    @TableField("sex")
    private Integer sex;

    /**
     * 入学
     */
    @TableField("enrollment_year")
    private String enrollmentYear;

    /**
     * 年级(名称)
     */
    @TableField("year")
    private String year;

    /**
     * 年级外键
     */
    @TableField("year_id")
    private String yearId;

    /**
     * 学院外键
     */
    @TableField("department_no")
    private String departmentNo;

    /**
     * 学院名称
     */
    @TableField("department_name")
    private String departmentName;

    /**
     * 班级外键
     */
    @TableField("class_no")
    private String classNo;

    /**
     * 班级名称
     */
    @TableField("class_name")
    private String className;

    /**
     * 处分文号
     */
    @TableField("cfwh")
    private String cfwh;

    /**
     * 处分种类
     */
    @TableField("punishment_type")
    private String punishmentType;

    /**
     * 处分原因
     */
    @TableField("punishment_reason")
    private String punishmentReason;

    /**
     * 处分时间
     */
    @TableField("punishment_time")
    private String punishmentTime;

    /**
     * 撤销处分时间
     */
    @TableField("revoke_time")
    private String revokeTime;
}
