/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserSchoolVariation rows,
 * adding no methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserSchoolVariationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserSchoolVariation;

import org.springframework.stereotype.Service;

@Service
public class CoreUserSchoolVariationService extends ServiceImpl<CoreUserSchoolVariationMapper, CoreUserSchoolVariation>{

}
