package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOps;

/**
 * <p>
 * 用户详细数据区  包含各种类型的数据Mapper 接口
 * </p>
 *
 */
public interface CoreUserOpsMapper extends BaseMapper<CoreUserOps> {

}
