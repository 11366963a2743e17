/*
 * Adds one batch insert of CoreUserScholarship rows, bound as list, to the inherited MyBatis-Plus
 * operations.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserScholarshipMapper extends BaseMapper<CoreUserScholarship> {

    void saveBatchScholarship(@Param("list")List<CoreUserScholarship> scholarships);
}
