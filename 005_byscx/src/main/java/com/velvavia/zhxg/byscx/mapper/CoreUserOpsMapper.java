package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;

/**
 * Core_user_ops 映射器
 */
public interface CoreUserOpsMapper extends BaseMapper<CoreUserOps> {

}
