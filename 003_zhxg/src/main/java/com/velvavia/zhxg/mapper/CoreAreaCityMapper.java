package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreAreaCity;

/**
 * <p>
 * 地级市 Mapper 接口
 * </p>
 *
 */
public interface CoreAreaCityMapper extends BaseMapper<CoreAreaCity> {

}
