package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeRoles;

/**
 * <p>
 * 角色表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeRolesMapper extends BaseMapper<CoreModeRoles> {

}
