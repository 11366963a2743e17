/*
 * Carries edits to a reward application, and Bean Validation requires a year id, a reason and a
 * type of 1 or 2. Because @Min and @Max accept null, only @NotNull rejects a missing type.
 */
package com.velvavia.zhxg.pojos.dto.student;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 奖励申请信息修改
 */
@Data
public class StudentBonusEditDTO {
    /**
     * 奖励申请id
     */
    private String id;
    /**
     * 体育成绩
     */
    private String physicalEducation;
    /**
     * 思想道德
     */
    private String morality;
    /**
     * 学年id
     */
    @NotEmpty(message = "需要学年id")
    private String yearId;
    /**
     * 综合排名
     */
    private String synthesis;
    /**
     * 申请类型
     */
    @NotNull(message = "请填写类型")
    @Min(1)
    @Max(2)
    private Integer type;
    /**
     * 专业排名
     */
    private String species;
    /**
     * 申请理由
     */
    @NotEmpty(message = "请输入申请理由")
    private String argument;
    /**
     * 平均成绩
     */
    private String averageGrade;
    private List<Course> courseList;

    /**
     * Both the name and the credit are plain strings, so a credit is never checked as a number.
     */
    @Data
    public static class Course {
        private String courseName;
        private String credit;
    }
}
