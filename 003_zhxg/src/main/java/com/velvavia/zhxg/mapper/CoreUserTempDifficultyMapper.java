/*
 * Adds one batch insert, taking a list of CoreUserTempDifficulty rows bound as list, to the
 * inherited MyBatis-Plus operations.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserTempDifficulty;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 临时困难认定 Mapper 接口
 * </p>
 *
 */
public interface CoreUserTempDifficultyMapper extends BaseMapper<CoreUserTempDifficulty> {

    void saveBatch(@Param("list") List<CoreUserTempDifficulty> var);
}
