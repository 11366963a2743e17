package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfigRule;

/**
 * <p>
 * 规则配置表 Mapper 接口
 * </p>
 */
public interface SggHonorConfigRuleMapper extends BaseMapper<SggHonorConfigRule> {

}
