package com.velvavia.zhxg.pojos.dto.app.user;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 移出重点关注
 *
 */
@Data
public class ReducedStateDTO {

    /**
     * 班级编号
     */
    private String classNo;

    /**
     * 教师编号
     */
    private String teacherNo;

    /**
     * 学号
     */
    @NotEmpty(message = "需要学号")
    private String no;
}
