/*
 * Adds one batch insert, taking a list of CoreUserSpecialDifficulty rows bound as list, to the
 * inherited MyBatis-Plus operations.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserSpecialDifficulty;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 特殊困难认定 Mapper 接口
 * </p>
 *
 */
public interface CoreUserSpecialDifficultyMapper extends BaseMapper<CoreUserSpecialDifficulty> {

    void saveBatch(@Param("list") List<CoreUserSpecialDifficulty> coreUserSpecialDifficulties);
}
