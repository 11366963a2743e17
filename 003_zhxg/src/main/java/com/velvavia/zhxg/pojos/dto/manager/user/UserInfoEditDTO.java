/*
 * Holds one user's editable identity and profile fields for an edit request. Only userId has a
 * constraint: @NotEmpty rejects a null or empty string when the object is validated, and reports
 * the given message.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

/**
 * 用户信息编辑DTO
 */
@Data
public class UserInfoEditDTO {
    /**
     * id
     */
    private String id;

    /**
     * 用户id
     */
    @NotEmpty(message = "用户id不能为空")
    private String userId;

    /**
     * 证件类型
     */
    private Integer certificateType;

    /**
     * 证件号码
     */
    private String idCard;

    /**
     * 出生日期
     */
    private String csrq;

    /**
     * 民族
     */
    private String nationality;

    /**
     * 政治面貌
     */
    private String zzmm;

    /**
     * 入党时间
     */
    private String rdsj;

    /**
     * 转正时间
     */
    private String rdzzsj;

    /**
     * 是否有效
     */
    private String isEffective;

    /**
     * 宗教信仰
     */
    private String religion;

    /**
     * 籍贯
     */
    private String jg;

    /**
     * 国籍
     */
    private String gj;

    /**
     * Has no constraint, so, like every field here except userId, it may arrive null.
     */
    private String dynamic;


}
