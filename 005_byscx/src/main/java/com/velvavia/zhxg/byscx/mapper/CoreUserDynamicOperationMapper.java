package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamicOperation;

/**
 * Core_user_dynamic_operation 映射器
 */
public interface CoreUserDynamicOperationMapper extends BaseMapper<CoreUserDynamicOperation> {

}
