/*
 * Adds no statements; only the inherited MyBatis-Plus operations on CoreUserOldData rows are
 * available.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOldData;

public interface CoreUserOldDataMapper extends BaseMapper<CoreUserOldData> {

}
