/*
 * Provides MyBatis-Plus CRUD for stipend rows and a batch save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserStipend;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_stipend 映射器
 */
public interface CoreUserStipendMapper extends BaseMapper<CoreUserStipend> {
    /**
     * Returns the row count MyBatis reports for the batch.
     */
    int saveBatchStipend(@Param("list") List<CoreUserStipend> list);
}
