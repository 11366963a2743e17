/*
 * A menu row as listed: service, number, name, place in the tree, access and display fields, and
 * both the group id and its name.
 */
package com.velvavia.zhxg.pojos.vo.manager.menu;

import lombok.Data;

@Data
public class CoreModeMenuListVo {
    private String id;
    private String service;
    private String no;
    private String name;
    private String parent;
    private Integer level;
    private String userType;
    private Integer isAuth;
    private Integer type;
    private String icon;
    private String targetUrl;
    private String remark;
    private Integer sort;
    private String mGroupId;
    private String groupName;
}
