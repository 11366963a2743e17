/*
 * Spring service exposing inherited MyBatis-Plus CRUD and paging for CoreUserOldData rows, adding
 * no methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserOldDataMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOldData;

import org.springframework.stereotype.Service;

@Service
public class CoreUserOldDataService extends ServiceImpl<CoreUserOldDataMapper, CoreUserOldData>{

}
