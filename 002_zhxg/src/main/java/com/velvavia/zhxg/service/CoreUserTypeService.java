/*
 * Registers a Spring service for CoreUserType records with only the generic MyBatis-Plus
 * ServiceImpl operations over CoreUserTypeMapper.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserTypeMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserType;

import org.springframework.stereotype.Service;

@Service
public class CoreUserTypeService extends ServiceImpl<CoreUserTypeMapper, CoreUserType> {

}
