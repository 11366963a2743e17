/*
 * Provides MyBatis-Plus CRUD for achievement archive rows, plus a batch save of a whole list.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAchievementArchives;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_achievement_archives 映射器
 */
public interface CoreUserAchievementArchivesMapper extends BaseMapper<CoreUserAchievementArchives> {

    /**
     * MyBatis exposes a lone List argument to the SQL as list, whatever this annotation says.
     */
    void saveBatch(@Param("list") List<CoreUserAchievementArchives> list);
}
