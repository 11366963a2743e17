/*
 * Provides MyBatis-Plus CRUD for temporary difficulty rows and a batch save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserTempDifficulty;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_temp_difficulty 映射器
 */
public interface CoreUserTempDifficultyMapper extends BaseMapper<CoreUserTempDifficulty> {
    /**
     * MyBatis exposes a lone List argument as list, so the SQL can use that name.
     */
    void saveBatch(@Param("list") List<CoreUserTempDifficulty> list);

}
