package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTag;

/**
 * Core_mode_tag 映射器
 */
public interface CoreModeTagMapper extends BaseMapper<CoreModeTag> {

}
