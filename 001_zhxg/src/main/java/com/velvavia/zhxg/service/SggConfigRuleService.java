/*
 * Provides the generic MyBatis-Plus CRUD operations for SggConfigRule rows, with no added logic.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.SggConfigRuleMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggConfigRule;

import org.springframework.stereotype.Service;

@Service
public class SggConfigRuleService extends ServiceImpl<SggConfigRuleMapper, SggConfigRule> {

}
