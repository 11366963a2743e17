package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeRolesRx;

/**
 * <p>
 * 角色与模块关系表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeRolesRxMapper extends BaseMapper<CoreModeRolesRx> {

}
