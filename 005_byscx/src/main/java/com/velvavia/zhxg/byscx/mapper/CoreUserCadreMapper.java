/*
 * Provides MyBatis-Plus CRUD for cadre rows and one batch save over a list.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCadre;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_cadre 映射器
 */
public interface CoreUserCadreMapper extends BaseMapper<CoreUserCadre> {
    /**
     * A lone List argument is exposed to the MyBatis SQL as list.
     */
    void saveBatchCadre(@Param("list") List<CoreUserCadre> list);
}
