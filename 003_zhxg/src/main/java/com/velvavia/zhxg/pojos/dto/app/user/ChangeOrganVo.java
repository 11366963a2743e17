package com.velvavia.zhxg.pojos.dto.app.user;

import lombok.Data;

/**
 * 学生档案异动
 *
 *
 */
@Data
public class ChangeOrganVo {
    /**
     * 新班级名称
     */
    private String newClassName;

    /**
     * 新班级编号
     */
    private String newClassNo;

    /**
     * 新专业名称
     */
    private String newMajorName;

    /**
     * 新专业编号
     */
    private String newMajorNo;

    /**
     * 新学院名称
     */
    private String newCollegeName;

    /**
     * 新学院号
     */
    private String newCollegeNo;
}
