/*
 * Database access for system user rows. BaseMapper supplies single-table CRUD, and glyPage adds a
 * paged, wrapper-filtered query that returns GlyPageVo rows.
 */
package com.velvavia.zhxg.wenjuan.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.wenjuan.pojo.dao.CoreUser;
import com.velvavia.zhxg.wenjuan.pojo.vo.GlyPageVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统用户表 Mapper 接口
 * </p>
 *
 */
public interface CoreUserMapper extends BaseMapper<CoreUser> {
    /**
     * The ew name lets the mapped SQL splice in the wrapper's conditions.
     */
    Page<GlyPageVo> glyPage(Page<GlyPageVo> page, @Param(Constants.WRAPPER) QueryWrapper<CoreUser> ew);
}
