/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserStatusData rows,
 * adding no methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserStatusDataMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStatusData;

import org.springframework.stereotype.Service;

@Service
public class CoreUserStatusDataService extends ServiceImpl<CoreUserStatusDataMapper, CoreUserStatusData>{

}
