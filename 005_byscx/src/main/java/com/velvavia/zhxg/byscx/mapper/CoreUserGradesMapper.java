/*
 * Provides MyBatis-Plus CRUD for user grade rows and a batch save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGrades;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_grades 映射器
 */
public interface CoreUserGradesMapper extends BaseMapper<CoreUserGrades> {

    /**
     * MyBatis binds this lone List as list, regardless of the annotation.
     */
    void saveBatch(@Param("list") List<CoreUserGrades> list);

}
