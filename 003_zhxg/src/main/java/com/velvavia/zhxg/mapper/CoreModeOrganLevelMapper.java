package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganLevel;

/**
 * <p>
 * 部门等级表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeOrganLevelMapper extends BaseMapper<CoreModeOrganLevel> {
}
