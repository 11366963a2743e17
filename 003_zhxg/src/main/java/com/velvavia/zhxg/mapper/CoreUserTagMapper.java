/*
 * Manages user tags. It pages tagged users, writes tags in batches and fetches one user's tags as
 * a single UserTagInfo.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.vo.UserTagInfo;
import com.velvavia.zhxg.pojos.vo.manager.tag.UserTagVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CoreUserTagMapper extends BaseMapper<CoreUserTag> {

    /**
     * Takes a Page<Object> and returns Page<UserTagVo>. Filters come from a wrapper bound as ew.
     */
    Page<UserTagVo> tagUser(Page<Object> copy,@Param("ew") QueryWrapper<CoreUserTag> eq);

    void batchAndUpdate(@Param("list") List<CoreUserTag> uts);

    /**
     * Returns one result per userId. More than one row makes MyBatis throw
     * TooManyResultsException.
     */
    UserTagInfo getUserTags(@Param("userId") String userId);
}
