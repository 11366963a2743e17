/*
 * MyBatis-Plus mapper for CoreUserOrgan, adding a keyword search of a college's users and a
 * per-user UserOrganInfoVo lookup.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.vo.UserSimpleVo;
import com.velvavia.zhxg.pojos.vo.hlsq.UserOrganInfoVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户组织关联表 Mapper 接口
 * </p>
 */
public interface CoreUserOrganMapper extends BaseMapper<CoreUserOrgan> {
    List<UserSimpleVo> selCollegeUserList(@Param("collegeNo")String collegeNo, @Param("keyword") String keyword);

    /**
     * Single result: null when no row matches, and an exception when several do.
     */
    UserOrganInfoVo getUserOrganInfo(@Param("userId") String userId);
}
