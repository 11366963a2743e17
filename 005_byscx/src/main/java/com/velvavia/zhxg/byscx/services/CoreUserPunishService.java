/*
 * Spring service bean that gives CoreUserPunish rows the generic MyBatis-Plus service methods
 * through their mapper, adding nothing.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserPunishMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserPunish;

import org.springframework.stereotype.Service;

@Service
public class CoreUserPunishService extends ServiceImpl<CoreUserPunishMapper, CoreUserPunish> {
}
