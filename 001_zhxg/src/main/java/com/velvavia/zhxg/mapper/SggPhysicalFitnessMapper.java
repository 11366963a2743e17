package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;

/**
 * <p>
 * 体测数据表 Mapper 接口
 * </p>
 */
public interface SggPhysicalFitnessMapper extends BaseMapper<SggPhysicalFitness> {

}
