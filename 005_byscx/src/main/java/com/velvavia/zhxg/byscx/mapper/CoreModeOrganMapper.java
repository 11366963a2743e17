/*
 * Maps the organ table through MyBatis-Plus, adding an id-keyed string list and a paged organ
 * query filtered by a caller-built wrapper.
 */
package com.velvavia.zhxg.byscx.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Core_mode_organ 映射器
 */
public interface CoreModeOrganMapper extends BaseMapper<CoreModeOrgan> {

    List<String> teacherAuthority(@Param("id") String id);

    /**
     * The wrapper is bound under the reserved MyBatis-Plus wrapper name, so the mapped SQL can
     * apply the caller's conditions to each page.
     */
    Page<OrganPageVo> organPage(Page<Object> page, @Param(Constants.WRAPPER) QueryWrapper<OrganPageVo> queryWrapper);
}
