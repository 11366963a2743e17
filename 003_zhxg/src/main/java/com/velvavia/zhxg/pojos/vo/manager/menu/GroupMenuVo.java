package com.velvavia.zhxg.pojos.vo.manager.menu;

import lombok.Data;

@Data
public class GroupMenuVo {
    /** A menu (core_mode_menu, level 1) of the group whose menu_group enum ext equals mGroupId. */
    private String id;
    private String no;
    private String name;
    private String icon;
    private String targetUrl;
    private String mGroupId;
    private Integer type;
    private Integer sort;
    /**
     * isAuth is a String here, while the menu DTOs and CoreModeMenuListVo use Integer.
     */
    private String isAuth;
    private String userType;
}
