/*
 * Maps one row of the sgg_physical_fitness table to a MyBatis-Plus entity holding a student's name
 * and number, department and class, enrollment and year fields, and a decimal score with its grade
 * level. Lombok generates the accessors. Equality also compares the inherited DaoBase fields,
 * while toString prints only the fields declared here.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@TableName(value = "sgg_physical_fitness")
public class SggPhysicalFitness extends DaoBase {
    @TableField(value = "student_name")
    private String studentName;

    @TableField(value = "student_no")
    private String studentNo;

    /**
     * Sex is held as an Integer code, so a null column stays null rather than becoming zero.
     */
    @TableField(value = "sex")
    private Integer sex;

    @TableField(value = "department_no")
    private String departmentNo;

    @TableField(value = "department_name")
    private String departmentName;

    @TableField(value = "class_no")
    private String classNo;

    @TableField(value = "class_name")
    private String className;

    @TableField(value = "enrollment_year")
    private String enrollmentYear;

    @TableField(value = "year")
    private String year;

    @TableField(value = "year_id")
    private String yearId;

    @TableField(value = "remark")
    private String remark;

    /**
     * BigDecimal keeps the stored score exact, without the rounding a double would add.
     */
    @TableField(value = "score")
    private BigDecimal score;

    @TableField(value = "grade_level")
    private String gradeLevel;
}
