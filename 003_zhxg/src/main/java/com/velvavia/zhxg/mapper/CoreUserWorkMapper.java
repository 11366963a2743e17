package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserWork;

/**
 * <p>
 * 就业信息 Mapper 接口
 * </p>
 *
 */
public interface CoreUserWorkMapper extends BaseMapper<CoreUserWork> {
}
