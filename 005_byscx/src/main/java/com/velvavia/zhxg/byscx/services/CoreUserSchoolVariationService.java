/*
 * Spring service bean that gives CoreUserSchoolVariation rows the generic MyBatis-Plus service
 * methods through their mapper, adding nothing of its own.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserSchoolVariationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserSchoolVariation;

import org.springframework.stereotype.Service;

@Service
public class CoreUserSchoolVariationService extends ServiceImpl<CoreUserSchoolVariationMapper, CoreUserSchoolVariation> {
}
