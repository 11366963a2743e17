package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobFunc;

/**
 * <p>
 * 岗位职能关联表 Mapper 接口
 * </p>
 */
public interface CoreJobFuncMapper extends BaseMapper<CoreJobFunc> {

}
