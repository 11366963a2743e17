/*
 * MyBatis-Plus mapper giving CoreUserinfoJob rows only the inherited CRUD methods.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserinfoJob;

public interface CoreUserinfoJobMapper extends BaseMapper<CoreUserinfoJob> {
}
