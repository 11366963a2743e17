/*
 * Adds no statements; only the inherited MyBatis-Plus operations on CoreUserinfoField rows are
 * available.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoField;

public interface CoreUserinfoFieldMapper extends BaseMapper<CoreUserinfoField> {

}
