/*
 * Menu entry payload sent to the platform when menus are registered.
 */
package com.velvavia.zhxg.pojos.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 向平台注册的菜单
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SaveModeMenuDTO {
    /**
     * The all-args constructor takes these ten fields in declaration order, so reordering them
     * silently changes every positional call.
     */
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
}
