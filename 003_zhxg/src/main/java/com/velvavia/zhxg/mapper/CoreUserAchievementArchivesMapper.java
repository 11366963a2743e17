/*
 * MyBatis-Plus mapper for CoreUserAchievementArchives rows with one extra method that takes a
 * whole list of rows at once.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserAchievementArchives;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * <p>
 * 成绩档案 Mapper 接口
 * </p>
 *
 */
public interface CoreUserAchievementArchivesMapper extends BaseMapper<CoreUserAchievementArchives> {

    void saveBatch(@Param("list") List<CoreUserAchievementArchives> achContent);
}
