/*
 * Registers a Spring service for CoreModeTerm records with only the generic MyBatis-Plus
 * ServiceImpl operations, backed by CoreModeTermMapper.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreModeTermMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeTerm;

import org.springframework.stereotype.Service;

@Service
public class CoreModeTermService extends ServiceImpl<CoreModeTermMapper, CoreModeTerm> {


}
