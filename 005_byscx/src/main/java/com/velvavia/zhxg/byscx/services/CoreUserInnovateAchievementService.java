/*
 * Spring service bean that gives CoreUserInnovateAchievement rows the generic MyBatis-Plus service
 * methods through their mapper, adding nothing of its own.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserInnovateAchievementMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserInnovateAchievement;

import org.springframework.stereotype.Service;

@Service
public class CoreUserInnovateAchievementService extends ServiceImpl<CoreUserInnovateAchievementMapper, CoreUserInnovateAchievement> {
}
