/*
 * A mapper that adds lookups to the inherited CoreUserLeader CRUD methods. Two of them take a
 * query wrapper and two take an id.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.vo.manager.user.UserLeaderVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户关系表将辅导员与学生进行关联 Mapper 接口
 * </p>
 */
public interface CoreUserLeaderMapper extends BaseMapper<CoreUserLeader> {

    /**
     * The method returns a single String, so the mapped query must yield at most one row or
     * MyBatis raises an error.
     */
    String studentLeader(@Param("ew") QueryWrapper<CoreUserLeader> queryWrapper);

    /**
     * 获取班主任
     */
    UserLeaderVo getTypeBzr(@Param("id") String id);

    /**
     * 获取辅导员
     */
    UserLeaderVo getTypeCounselor(@Param("id") String id, @Param("studentType") String studentType);

    /**
     * This takes the same kind of wrapper as studentLeader but returns a list of strings.
     */
    List<String> getStudentIds(@Param("ew") QueryWrapper<CoreUserLeader> queryWrapper);
}
