package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreManager;

/**
 * <p>
 * 用户管理表 Mapper 接口
 * </p>
 */
public interface CoreManagerMapper extends BaseMapper<CoreManager> {

}
