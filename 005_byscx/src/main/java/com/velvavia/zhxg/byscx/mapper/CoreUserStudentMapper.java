/*
 * Provides MyBatis-Plus CRUD for student rows and one wrapper-filtered query returning
 * StudentsFdyVo rows.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.byscx.pojos.vo.StudentsFdyVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_student 映射器
 */
public interface CoreUserStudentMapper extends BaseMapper<CoreUserStudent> {

    /**
     * The wrapper is bound under the reserved MyBatis-Plus name, so the mapped SQL can apply its
     * conditions.
     */
    List<StudentsFdyVo> fdyInfo(@Param(Constants.WRAPPER) QueryWrapper<CoreUserStudent> wrapper);
}
