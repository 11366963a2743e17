package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobMenu;

/**
 * <p>
 * 业务菜单关系表 Mapper 接口
 * </p>
 *
 */
public interface CoreJobMenuMapper extends BaseMapper<CoreJobMenu> {

}
