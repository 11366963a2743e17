/*
 * Spring service bean that gives CoreUserOldData rows the generic MyBatis-Plus service methods
 * through their mapper, adding nothing.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserOldDataMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOldData;

import org.springframework.stereotype.Service;

@Service
public class CoreUserOldDataService extends ServiceImpl<CoreUserOldDataMapper, CoreUserOldData> {
}
