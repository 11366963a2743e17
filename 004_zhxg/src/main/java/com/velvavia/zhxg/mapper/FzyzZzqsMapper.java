package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.FzyzZzqs;

/**
 * <p>
 * 装载率详情数表 Mapper 接口
 * </p>
 */
public interface FzyzZzqsMapper extends BaseMapper<FzyzZzqs> {

}
