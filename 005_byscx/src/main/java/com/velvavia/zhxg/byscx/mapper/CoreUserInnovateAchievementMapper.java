/*
 * Provides MyBatis-Plus CRUD for innovation and entrepreneurship achievement rows plus a batch
 * save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserInnovateAchievement;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户创新创业成果表
 */
public interface CoreUserInnovateAchievementMapper extends BaseMapper<CoreUserInnovateAchievement> {

    /**
     * Returns the affected row count MyBatis reports for the statement.
     */
    int saveBatchInnovate(@Param("list") List<CoreUserInnovateAchievement> list);
}
