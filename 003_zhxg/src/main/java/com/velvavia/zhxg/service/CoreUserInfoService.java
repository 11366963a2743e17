/*
 * Exposes MyBatis-Plus generic CRUD for CoreUserInfo rows as a Spring bean, adding no methods of
 * its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserInfoMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;

import org.springframework.stereotype.Service;

@Service
public class CoreUserInfoService extends ServiceImpl<CoreUserInfoMapper,CoreUserInfo> {
}
