package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreAreaDistrict;

/**
 * <p>
 * 县级市 Mapper 接口
 * </p>
 *
 */
public interface CoreAreaDistrictMapper extends BaseMapper<CoreAreaDistrict> {

}
