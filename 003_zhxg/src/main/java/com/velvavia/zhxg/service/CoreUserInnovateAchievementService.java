/*
 * Exposes MyBatis-Plus generic CRUD for CoreUserInnovateAchievement rows as a Spring bean, adding
 * no methods of its own.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserInnovateAchievementMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserInnovateAchievement;

import org.springframework.stereotype.Service;

@Service
public class CoreUserInnovateAchievementService extends ServiceImpl<CoreUserInnovateAchievementMapper, CoreUserInnovateAchievement> {
}
