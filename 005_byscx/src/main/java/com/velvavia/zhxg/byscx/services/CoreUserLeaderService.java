/*
 * Spring service bean that gives CoreUserLeader rows the generic MyBatis-Plus service methods
 * through their mapper, adding nothing.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserLeaderMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;

import org.springframework.stereotype.Service;

@Service
public class CoreUserLeaderService extends ServiceImpl<CoreUserLeaderMapper, CoreUserLeader> {
}
