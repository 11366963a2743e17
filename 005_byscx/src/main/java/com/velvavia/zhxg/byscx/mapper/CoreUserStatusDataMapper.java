package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;

/**
 * Core_user_status_data 映射器
 */
public interface CoreUserStatusDataMapper extends BaseMapper<CoreUserStatusData> {

}
