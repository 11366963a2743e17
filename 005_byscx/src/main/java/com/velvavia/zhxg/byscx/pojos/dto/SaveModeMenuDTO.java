/*
 * Lombok generates accessors and both constructors; the all-arguments one takes the thirteen
 * fields in declaration order, so moving a field reorders its parameters.
 */
package com.velvavia.zhxg.byscx.pojos.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A menu registered with the platform (POST {host}/api/menu/edit). */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SaveModeMenuDTO {
    private String service;
    private String no;
    private String name;
    private Integer sort;
    private String parent;
    private String remark;
    private Integer type;
    private Integer level;
    private String mGroupId;
    private String targetUrl;
    private Integer isAuth;
    private String userType;
    private String icon;
}
