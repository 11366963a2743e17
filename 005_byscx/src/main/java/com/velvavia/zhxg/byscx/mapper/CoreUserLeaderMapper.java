/*
 * Provides MyBatis-Plus CRUD for user-leader rows, plus unbind, batch insert and name lookup
 * queries.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.vo.app.NameVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_leader 映射器
 */
public interface CoreUserLeaderMapper extends BaseMapper<CoreUserLeader> {


    /**
     * The Java parameter students is bound as targetNo, so the SQL must use that name.
     */
    int unbindRx(@Param("userNo")String userNo, @Param("targetNo") String students, @Param("jobId") String jobId);

    int batchUserLeader(@Param("list") List<CoreUserLeader> leaders);

    List<NameVo> getCounselor(@Param("id") String userNo);
}
