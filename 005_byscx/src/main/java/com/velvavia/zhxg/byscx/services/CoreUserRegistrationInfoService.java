/*
 * Spring service bean that gives CoreUserRegistrationInfo rows the generic MyBatis-Plus service
 * methods through their mapper, adding nothing of its own.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserRegistrationInfoMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;

import org.springframework.stereotype.Service;

@Service
public class CoreUserRegistrationInfoService extends ServiceImpl<CoreUserRegistrationInfoMapper, CoreUserRegistrationInfo> {
}
