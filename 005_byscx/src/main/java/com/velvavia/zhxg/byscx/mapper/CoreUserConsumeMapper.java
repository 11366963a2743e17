package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserConsume;

/**
 * Core_user_consume 映射器
 */
public interface CoreUserConsumeMapper extends BaseMapper<CoreUserConsume> {

}
