package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggConfigRule;

/**
 * <p>
 * 规则配置表：定义审批中，审批的具体通过规则。具体叙述条件，并且匹配的方式。 Mapper 接口
 * </p>
 */
public interface SggConfigRuleMapper extends BaseMapper<SggConfigRule> {

}
