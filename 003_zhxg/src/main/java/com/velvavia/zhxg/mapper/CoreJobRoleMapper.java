package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobRole;

/**
 * <p>
 * 业务字段关联表 Mapper 接口
 * </p>
 *
 */
public interface CoreJobRoleMapper extends BaseMapper<CoreJobRole> {

}
