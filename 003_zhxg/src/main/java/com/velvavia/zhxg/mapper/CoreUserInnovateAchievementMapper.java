/*
 * Adds one batch insert of CoreUserInnovateAchievement rows, bound as list, and returns the
 * affected-row count as an int.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserInnovateAchievement;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserInnovateAchievementMapper extends BaseMapper<CoreUserInnovateAchievement> {

    int saveBatchInnovate(@Param("list") List<CoreUserInnovateAchievement> innovate);
}
