/*
 * Provides MyBatis-Plus CRUD for user competition rows plus a list batch save.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserCompetitionInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户竞赛基本信息表
 */
public interface CoreUserCompetitionInfoMapper extends BaseMapper<CoreUserCompetitionInfo> {


    /**
     * The SQL sees the rows under list, and the method returns no row count.
     */
    void saveBatchCategory(@Param("list") List<CoreUserCompetitionInfo> list);
}
