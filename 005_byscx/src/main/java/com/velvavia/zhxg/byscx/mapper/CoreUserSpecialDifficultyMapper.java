/*
 * Provides MyBatis-Plus CRUD for special difficulty rows plus a batch save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserSpecialDifficulty;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_special_difficulty 映射器
 */
public interface CoreUserSpecialDifficultyMapper extends BaseMapper<CoreUserSpecialDifficulty> {
    /**
     * A lone List reaches the SQL as list, since MyBatis names it so by default.
     */
    void saveBatch(@Param("list") List<CoreUserSpecialDifficulty> list);
}
