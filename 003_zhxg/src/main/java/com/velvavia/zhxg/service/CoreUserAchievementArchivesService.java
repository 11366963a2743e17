/*
 * Provides CoreUserAchievementArchives data access as a Spring service, with every query and save
 * method inherited from MyBatis-Plus ServiceImpl over its mapper.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserAchievementArchivesMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAchievementArchives;

import org.springframework.stereotype.Service;

@Service
public class CoreUserAchievementArchivesService extends ServiceImpl<CoreUserAchievementArchivesMapper, CoreUserAchievementArchives>  {

}
