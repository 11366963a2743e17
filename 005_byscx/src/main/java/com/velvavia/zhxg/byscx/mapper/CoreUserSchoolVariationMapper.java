/*
 * Provides MyBatis-Plus CRUD for school variation rows plus a batch save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserSchoolVariation;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_school_variation 映射器
 */
public interface CoreUserSchoolVariationMapper extends BaseMapper<CoreUserSchoolVariation> {
    /**
     * MyBatis binds this lone List as list, whatever the annotation.
     */
    void saveBatch(@Param("list") List<CoreUserSchoolVariation> list);

}
