/*
 * Maps core user rows through MyBatis-Plus and adds custom queries: wrapper-filtered job and user
 * lists, two paged profile lists, a batch update, a job-user lookup, and two queries that run a
 * caller-supplied SQL string.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.byscx.pojos.vo.CoreUserInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobInfoVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user 用户基本信息映射器
 */
public interface CoreUserMapper extends BaseMapper<CoreUser> {

    List<JobInfoVo> jobTag(@Param(Constants.WRAPPER) QueryWrapper<CoreJobUser> queryWrapper);

    /**
     * The page argument carries the paging settings, and the rows come back as CoreUserInfoVo.
     */
    Page<CoreUserInfoVo> tagXshxList(Page<RedisUser> objectPage, @Param(Constants.WRAPPER) QueryWrapper<CoreUser> queryWrapper);

    Page<CoreUserInfoVo> xshxList(Page<RedisUser> objectPage, @Param(Constants.WRAPPER) QueryWrapper<CoreUser> queryWrapper);

    /**
     * The caller supplies the entire query text as sql.
     */
    List<String> getUserIdList(@Param("sql")String sql);

    Long updateBatchDynamic(@Param("list") List<CoreUser> list);

    List<CoreUser> jobIdGetUser(@Param(Constants.WRAPPER) QueryWrapper<CoreUser> wrapper);

    /**
     * Returns null when no row matches, and MyBatis throws when more than one row matches.
     */
    CoreJobUser getJobUserByUserNo(@Param("userNo") String userNo, @Param("jobId") String jobId);

    /**
     * 按传入的SQL查询对应表数据
     * @param sql 查询语句
     * @return 查询结果
     */
    List<Map<String, Object>> getUserInfoSql(@Param("sql") String sql);
}
