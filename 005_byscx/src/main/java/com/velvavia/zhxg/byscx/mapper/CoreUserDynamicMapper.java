package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;

/**
 * Core_user_dynamic 映射器
 */
public interface CoreUserDynamicMapper extends BaseMapper<CoreUserDynamic> {

}
