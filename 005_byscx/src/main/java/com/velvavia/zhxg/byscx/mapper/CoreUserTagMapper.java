/*
 * Provides MyBatis-Plus CRUD for user tag rows, a single-user tag lookup, and a list write.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserTag;
import com.velvavia.zhxg.pojos.vo.UserTagInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_user_tag 映射器
 */
public interface CoreUserTagMapper extends BaseMapper<CoreUserTag> {

    /**
     * Returns null when no row matches.
     */
    UserTagInfo getUserTags(@Param("userId") String userId);

    void batchAndUpdate(@Param("list") List<CoreUserTag> list);
}
