package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserScholarship;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_scholarship 映射器
 */
public interface CoreUserScholarshipMapper extends BaseMapper<CoreUserScholarship> {
    /**
     * 用户奖助
     * @param list 用户奖助
     */
    void saveBatchScholarship(@Param("list") List<CoreUserScholarship> list);

}
