/*
 * MyBatis-Plus mapper for CoreJobTag rows, plus one custom query returning JobTagVo rows.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.velvavia.zhxg.pojos.dao.CoreJobTag;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.vo.manager.tag.JobTagVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户数据标签关联表任务 Mapper 接口
 * </p>
 *
 */
public interface CoreJobTagMapper extends BaseMapper<CoreJobTag> {

    /**
     * The wrapper is bound under MyBatis-Plus's standard "ew" name, so its conditions are applied
     * inside this query's own SQL.
     */
    List<JobTagVo> tagJob(@Param(Constants.WRAPPER)QueryWrapper<CoreUserTag> queryWrapper);
}
