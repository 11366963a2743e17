/*
 * Maps one row of the sg_student_bonus table to a MyBatis-Plus entity with Lombok-generated
 * accessors; each field binds to the column named in its annotation, and every value is a string
 * except type.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@TableName("sg_student_bonus")
@Data
@EqualsAndHashCode(callSuper = true)
public class SgStudentBonus extends DaoBase {

    @TableField("physical_education")
    private String physicalEducation;

    @TableField("morality")
    private String morality;

    @TableField("synthesis")
    private String synthesis;

    @TableField("argument")
    private String argument;

    @TableField("user_id")
    private String userId;

    @TableField("year_id")
    private String yearId;

    /**
     * Backticks quote the column in generated SQL, since type is a MySQL keyword.
     */
    @TableField("`type`")
    private Integer type;

    @TableField("average_grade")
    private String averageGrade;

    @TableField("species")
    private String species;
}
