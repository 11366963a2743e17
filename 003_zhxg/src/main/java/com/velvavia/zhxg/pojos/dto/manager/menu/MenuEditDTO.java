/*
 * Carries a menu's fields; validation checks only no, rejecting it when null, empty or blank.
 */
package com.velvavia.zhxg.pojos.dto.manager.menu;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/** A menu a service registers with the platform. */
@Data
public class MenuEditDTO {
    private String service;
    @NotBlank(message = "编号不能为空")
    private String no;
    private String name;
    private Integer sort;
    private String parent;
    private String remark;
    private Integer type;
    private Integer level;
    /**
     * Lombok's getter getMGroupId would otherwise give Jackson the name mgroupId; the annotation
     * keeps it as mGroupId.
     */
    @JsonProperty("mGroupId")
    private String mGroupId;
    private String targetUrl;
    private Integer isAuth;
    private String userType;
    private String icon;
}
