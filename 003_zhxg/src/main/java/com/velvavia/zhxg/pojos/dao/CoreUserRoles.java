package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Title: CoreUserRoles
 * @Package com.velvavia.zhxg.pojos.dao
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_roles")
public class CoreUserRoles extends DaoBase {

    /**
     * 用户账号
     */
    @TableField("user_id")
    private String userId;
    /**
     * 权限ID
     */
    @TableField("menu_role_id")
    private String menuRoleId;

    /**
     * 组织机构ID
     */
    @TableField("organ_no")
    private String organNo;

    /**
     * 用户责任范围
     */
    @TableField("organ_range")
    private String organRange;
}
