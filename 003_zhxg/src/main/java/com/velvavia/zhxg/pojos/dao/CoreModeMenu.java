/*
 * Maps core_mode_menu, a menu entry for a service, with its parent, level, user type, target URL
 * and sort order.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** 模块菜单 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_mode_menu")
public class CoreModeMenu extends DaoBase {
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
    private String mGroupId;
    private String remark;
    private Integer sort;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /** Some callers give the user type as a number. */
    public void setUserType(Integer userType) {
        // Null stays null rather than becoming the text "null"; 2 is stored as "2".
        this.userType = userType == null ? null : String.valueOf(userType);
    }
}
