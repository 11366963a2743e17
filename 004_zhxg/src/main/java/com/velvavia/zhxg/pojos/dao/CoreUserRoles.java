package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* 用户角色关联 实体类
*/
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("`velvavia-zhxg-base`.core_user_roles")
public class CoreUserRoles extends DaoBase {

    /**
     * 用户 ID
     */
    private String userId;
    /**
     * 角色ID
     */
    private String menuRoleId;
}
