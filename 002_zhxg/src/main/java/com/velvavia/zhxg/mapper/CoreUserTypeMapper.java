package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserType;

/**
 * <p>
 * 用户类型表 Mapper 接口
 * </p>
 *
 */
public interface CoreUserTypeMapper extends BaseMapper<CoreUserType> {

}
