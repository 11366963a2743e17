/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserRegistrationInfo
 * rows, adding no methods or state of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserRegistrationInfoMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;

import org.springframework.stereotype.Service;

@Service
public class CoreUserRegistrationInfoService extends ServiceImpl<CoreUserRegistrationInfoMapper, CoreUserRegistrationInfo>{

}
