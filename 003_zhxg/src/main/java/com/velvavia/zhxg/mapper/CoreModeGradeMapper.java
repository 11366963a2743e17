/*
 * MyBatis-Plus mapper for CoreModeGrade rows with one extra aggregate query.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 年级表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeGradeMapper extends BaseMapper<CoreModeGrade> {

    /**
     * Conditions from the wrapper reach the SQL through the "ew" parameter name.
     */
    int max(@Param("ew") LambdaQueryWrapper<CoreModeGrade> eq);
}
