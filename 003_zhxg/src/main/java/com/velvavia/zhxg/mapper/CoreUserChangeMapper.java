/*
 * MyBatis-Plus mapper for CoreUserChange rows, with a paged and a single-row changeOrgan query and
 * a batch write.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import com.velvavia.zhxg.pojos.dto.app.user.ChangeOrganVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生学籍异动信息表 Mapper 接口
 * </p>
 *
 */
public interface CoreUserChangeMapper extends BaseMapper<CoreUserChange> {

    Page<ChangeOrganVo> changeOrgan(Page<ChangeOrganVo> selectPage, @Param(Constants.WRAPPER) QueryWrapper<ChangeOrganVo> queryWrapper);

    /**
     * Both overloads share the one statement id changeOrgan, so this form runs the same SQL and
     * must match at most one row.
     */
    ChangeOrganVo changeOrgan(@Param(Constants.WRAPPER) QueryWrapper<ChangeOrganVo> organVoQuery);

    int batchUserChange(@Param("list") List<CoreUserChange> accAldbRecord);
}
