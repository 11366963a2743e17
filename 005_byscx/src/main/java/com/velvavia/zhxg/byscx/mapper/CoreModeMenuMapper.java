package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeMenu;

/**
 * Core_mode_menu 映射器
 */
public interface CoreModeMenuMapper extends BaseMapper<CoreModeMenu> {

}
