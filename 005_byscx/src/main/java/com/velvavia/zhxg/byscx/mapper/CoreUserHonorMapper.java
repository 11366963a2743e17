/*
 * Provides MyBatis-Plus CRUD for honor rows and a batch save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserHonor;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * Core_user_honor 映射器
 */
public interface CoreUserHonorMapper extends BaseMapper<CoreUserHonor> {

    /**
     * MyBatis exposes this lone List argument to the SQL as list.
     */
    void saveBatch(@Param("list") List<CoreUserHonor> list);
}
