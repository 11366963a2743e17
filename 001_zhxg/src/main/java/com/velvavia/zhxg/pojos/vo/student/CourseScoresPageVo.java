/*
 * Course score row for paged results; Lombok's @Data generates accessors, equals, hashCode and
 * toString, and each @TableField binds its field to the named MyBatis-Plus column.
 */
package com.velvavia.zhxg.pojos.vo.student;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class CourseScoresPageVo {
    private String id;
    @TableField(value = "no")
    private String no;
    @TableField(value = "course")
    private String course;
    @TableField(value = "credits")
    private BigDecimal credits;
    @TableField(value = "grade_level")
    private String gradeLevel;
    @TableField(value = "score_numeric")
    private BigDecimal scoreNumeric;
    @TableField(value = "final_score")
    private BigDecimal finalScore;

}
