package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.SgYear;

/**
 * <p>
 * 数据年份 Mapper 接口
 * </p>
 */
public interface SgYearMapper extends BaseMapper<SgYear> {

}
