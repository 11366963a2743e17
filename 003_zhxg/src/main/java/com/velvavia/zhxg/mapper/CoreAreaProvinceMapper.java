package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreAreaProvince;

/**
 * <p>
 * 省份 Mapper 接口
 * </p>
 *
 */
public interface CoreAreaProvinceMapper extends BaseMapper<CoreAreaProvince> {

}
