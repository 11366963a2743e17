/*
 * MyBatis-Plus mapper for CoreModeOrgan rows that adds custom statements for maxima, details,
 * menus, leader, class and organ pages, per-type counts, batch writes and user-to-organ lookups.
 * Wrapper arguments are bound as "ew", so callers build conditions with MyBatis-Plus wrappers and
 * the SQL applies them.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserOrgan;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDetailsVo;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;
import com.velvavia.zhxg.pojos.vo.manager.leader.OrganClassPageVo;
import com.velvavia.zhxg.pojos.vo.manager.leader.OrganLeaderVo;
import com.velvavia.zhxg.pojos.vo.manager.menu.GroupMenuVo;
import com.velvavia.zhxg.pojos.vo.v2.ApiOrganUserVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 部门模块表 Mapper 接口
 * </p>
 *
 */
public interface CoreModeOrganMapper extends BaseMapper<CoreModeOrgan> {
    int max(@Param("ew") LambdaQueryWrapper<CoreModeOrgan> eq);

    OrganDetailsVo details(@Param("id") String id);

    List<GroupMenuVo> getMenu(@Param(Constants.WRAPPER) QueryWrapper<GroupMenuVo> queryWrapper);

    String maxNo(@Param(Constants.WRAPPER) LambdaQueryWrapper<CoreModeOrgan> queryWrapper);

    /**
     * Passing the Page first lets the MyBatis-Plus paging plugin add the count and limit; the same
     * page object comes back filled.
     */
    Page<OrganLeaderVo> organLeaderList(Page<OrganLeaderVo> organPage, @Param(Constants.WRAPPER) QueryWrapper<CoreJobUser> queryWrapper);

    Page<OrganClassPageVo> classList(Page<OrganClassPageVo> organPage, @Param(Constants.WRAPPER) QueryWrapper<CoreModeOrgan> dtoQueryWrapper);

    /**
     * Each result row comes back as a map from column label to value.
     */
    List<Map<String, Object>> userTypeCount(@Param("id") String id);

    List<String> teacherAuthority(@Param("id") String id);

    /**
     * Returns the affected-row count MyBatis reports for the statement run over the whole list.
     */
    int batchOrgan(@Param("list") List<CoreModeOrgan> list);

    Page<OrganPageVo> organPage(Page<Object> objectPage, @Param(Constants.WRAPPER) QueryWrapper<OrganPageVo> queryWrapper);

    List<ApiOrganUserVo> byUserOrgan(@Param(Constants.WRAPPER) QueryWrapper<CoreJobUser> wrapper);

    List<ApiOrganUserVo> byUserBks(@Param(Constants.WRAPPER) QueryWrapper<CoreUserOrgan> wrapper);
}
