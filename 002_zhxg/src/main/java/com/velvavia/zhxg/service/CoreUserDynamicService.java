/*
 * Registers a Spring service for CoreUserDynamic records that relies only on the generic
 * MyBatis-Plus ServiceImpl operations.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserDynamicMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;

import org.springframework.stereotype.Service;

@Service
public class CoreUserDynamicService extends ServiceImpl<CoreUserDynamicMapper, CoreUserDynamic> {

}
