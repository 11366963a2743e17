package com.velvavia.zhxg.pojos.dto.app.user;

import com.velvavia.zhxg.pojos.dto.IdPageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询学生信息DTO
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserTeacherStudentDTO extends IdPageDTO {

    /**
     * 角色id
     */
    private String typeId;

    /**
     * 职务id
     */
    private String jobId;

    /**
     * 组织信息编号
     */
    private String organNo;

    /**
     * 专业编号
     */
    private String majorNo;

    /**
     * 校区编号
     */
    private String campusNo;

    /**
     * 班级编号
     */
    private String classNo;

    /**
     * 学生类型
     */
    private String studentType;
    private String id;
}
