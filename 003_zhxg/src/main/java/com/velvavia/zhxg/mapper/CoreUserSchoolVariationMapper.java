/*
 * Adds one batch insert, taking a list of CoreUserSchoolVariation rows bound as list, to the
 * inherited MyBatis-Plus operations.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserSchoolVariation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学籍异常记录 Mapper 接口
 * </p>
 *
 */
public interface CoreUserSchoolVariationMapper extends BaseMapper<CoreUserSchoolVariation> {

    void saveBatch(@Param("list") List<CoreUserSchoolVariation> var);
}
