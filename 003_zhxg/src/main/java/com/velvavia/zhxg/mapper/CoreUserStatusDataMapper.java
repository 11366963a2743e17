package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;

/**
 * 用户个性数据
 *
 */
public interface CoreUserStatusDataMapper extends BaseMapper<CoreUserStatusData> {

}
