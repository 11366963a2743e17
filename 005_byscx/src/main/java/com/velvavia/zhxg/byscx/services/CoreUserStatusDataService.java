/*
 * Spring service giving inherited MyBatis-Plus CRUD and query methods for CoreUserStatusData rows
 * through CoreUserStatusDataMapper; it adds nothing of its own.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserStatusDataMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;

import org.springframework.stereotype.Service;

@Service
public class CoreUserStatusDataService extends ServiceImpl<CoreUserStatusDataMapper, CoreUserStatusData> {


}
