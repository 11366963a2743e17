/*
 * Adds no statements; only the inherited MyBatis-Plus operations on CoreUserinfoJob rows are
 * available.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoJob;

public interface CoreUserinfoJobMapper extends BaseMapper<CoreUserinfoJob> {

}
