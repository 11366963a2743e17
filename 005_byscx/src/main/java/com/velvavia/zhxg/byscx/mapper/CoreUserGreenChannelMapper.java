/*
 * Provides MyBatis-Plus CRUD for green channel rows and a batch save of a list.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserGreenChannel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_green_channel 映射器
 */
public interface CoreUserGreenChannelMapper extends BaseMapper<CoreUserGreenChannel> {
    /**
     * Rows reach the SQL as list, and nothing is returned.
     */
    void saveBatchLstd(@Param("list") List<CoreUserGreenChannel> list);
}
