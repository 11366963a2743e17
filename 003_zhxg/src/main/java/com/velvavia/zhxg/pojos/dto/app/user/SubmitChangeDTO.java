package com.velvavia.zhxg.pojos.dto.app.user;

import java.util.List;

import lombok.Data;

/**
 * 提交异动申请
 *
 */
@Data
public class SubmitChangeDTO {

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

    /**
     * 指导教师工号
     */
    private String teacherNo;

    /**
     * 旧工号
     */
    private String oldNo;

    /**
     * 指导教师名称
     */
    private String teacherName;

    /**
     * 学生学号
     */
    private List<String> studentNo;

    /**
     * 辅导员角色权限
     */
    private Boolean isCounselor = false;

    /**
     * 重点关注状态
     */
    private Integer  status;

}
