package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.mapper.CoreUserAchievementArchivesMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAchievementArchives;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 成绩信息 服务类
 * </p>
 *
 */
@Service
public class CoreUserAchievementArchivesService extends ServiceImpl<CoreUserAchievementArchivesMapper, CoreUserAchievementArchives> {

}
