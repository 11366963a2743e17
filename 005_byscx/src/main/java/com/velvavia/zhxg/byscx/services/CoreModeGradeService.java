/*
 * Pages through grade rows that are not deleted, optionally narrowed by the is-used flag and a
 * name match, with the highest sort value first.
 */
package com.velvavia.zhxg.byscx.services;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.byscx.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.byscx.mapper.CoreModeGradeMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;
import com.velvavia.zhxg.extension.pojos.api.grade.GradeListDTO;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 人才等级 服务类
 * </p>
 *
 */
@Service
public class CoreModeGradeService extends ServiceImpl<CoreModeGradeMapper, CoreModeGrade> {

    public Page<CoreModeGrade> gradeList(GradeListDTO dto) {
        // eqNotEmpty adds the is-used condition only when the DTO carries a value; likeColumns is
        // given the DTO and the name column for its text match; the deleted flag must always be 0.
        LambdaQueryWrapper<CoreModeGrade> queryWrapper = new TLambdaQueryWrapper<CoreModeGrade>()
                .eqNotEmpty(CoreModeGrade::getIsUsed, dto.getIsUsed())
                .likeColumns(dto, CoreModeGrade::getName)
                .eq(CoreModeGrade::getIsDeleted, 0);
        queryWrapper.orderByDesc(CoreModeGrade::getSort);
        // The DTO's pageObj supplies the page request, and page runs this wrapper to fill the
        // records of that one page.
        return page(dto.pageObj(), queryWrapper);
    }

}
