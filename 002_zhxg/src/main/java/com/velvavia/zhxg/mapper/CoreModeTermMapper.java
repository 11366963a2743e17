package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTerm;

/**
 * <p>
 * 系统模块 学期表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeTermMapper extends BaseMapper<CoreModeTerm> {

}
