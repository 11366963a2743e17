/*
 * Besides the inherited operations on CoreUserRoles, it pages role listings.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;
import com.velvavia.zhxg.pojos.dao.CoreUserRoles;
import com.velvavia.zhxg.pojos.vo.manager.user.UserRoleListVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户角色 Mapper 接口
 * </p>
 *
 */
public interface CoreUserRolesMapper extends BaseMapper<CoreUserRoles> {

    /**
     * Takes a Page and a wrapper bound as ew. The wrapper is typed on CoreUserOps rather than
     * CoreUserRoles, and the rows come back as UserRoleListVo.
     */
    Page<UserRoleListVo> opsList(Page<UserRoleListVo> of, @Param("ew") QueryWrapper<CoreUserOps> eq);
}
