package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOldData;

/**
 * Core_user_old_data 映射器
 */
public interface CoreUserOldDataMapper extends BaseMapper<CoreUserOldData> {

}
