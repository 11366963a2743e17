package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;

/**
 * <p>
 * 用户状态表  实时更新 Mapper 接口
 * </p>
 *
 */
public interface CoreUserDynamicMapper extends BaseMapper<CoreUserDynamic> {

}
