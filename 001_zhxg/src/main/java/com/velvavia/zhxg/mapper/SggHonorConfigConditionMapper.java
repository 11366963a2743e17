package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfigCondition;

/**
 * <p>
 * 评比配置条件表 Mapper 接口
 * </p>
 */
public interface SggHonorConfigConditionMapper extends BaseMapper<SggHonorConfigCondition> {

}
