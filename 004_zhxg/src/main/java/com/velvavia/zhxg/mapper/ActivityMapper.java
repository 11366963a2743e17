/*
 * MyBatis-Plus mapper for Activity with extra reads of job function, job user, job role and user
 * role records, each filtered by a caller-built QueryWrapper bound as ew.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.Activity;
import com.velvavia.zhxg.pojos.dao.CoreJobFunc;
import com.velvavia.zhxg.pojos.dao.CoreJobRole;
import com.velvavia.zhxg.pojos.dao.CoreJobUser;
import com.velvavia.zhxg.pojos.dao.CoreUserRoles;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 活动信息表 Mapper 接口
 * </p>
 */
public interface ActivityMapper extends BaseMapper<Activity> {

    List<CoreJobFunc> selJobFunc(@Param("ew") QueryWrapper<CoreJobFunc> queryWrapper);

    List<CoreJobUser> selJonUser(@Param("ew") QueryWrapper<CoreJobUser> queryWrapper);

    /**
     * Single-row form of selJonUser; MyBatis throws if the conditions match more than one row.
     */
    CoreJobUser selJonUserOne(@Param("ew") QueryWrapper<CoreJobUser> queryWrapper);

    List<CoreJobRole> selJobRole(@Param("ew") QueryWrapper<CoreJobRole> queryWrapper);

    List<CoreUserRoles> selUserRoles(@Param("ew") QueryWrapper<CoreUserRoles> queryWrapper);
}
