package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;

/**
 * Core_user_change 映射器
 */
public interface CoreUserChangeMapper extends BaseMapper<CoreUserChange> {

}
