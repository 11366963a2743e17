/*
 * Returns one page of grade records for a list view. It filters by the DTO's used flag and name,
 * keeps only rows with is_deleted = 0, orders by sort descending, and passes the DTO's page object
 * to the inherited page query.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreModeGradeMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;
import com.velvavia.zhxg.pojos.dto.manager.grade.GradeListDTO;

import org.springframework.stereotype.Service;

@Service
public class ScGradeService extends TsServiceBase<CoreModeGradeMapper, CoreModeGrade> {

	/**
	 * 列表
	 */
	public Page<CoreModeGrade> gradeList(GradeListDTO dto) {
		// The is_deleted = 0 condition ignores the DTO, so soft-deleted grades cannot be listed,
		// and grades with a higher sort value come first.
		LambdaQueryWrapper<CoreModeGrade> wrapper = new TLambdaQueryWrapper<CoreModeGrade>()
				.eqNotEmpty(CoreModeGrade::getIsUsed, dto.getIsUsed())
				.likeColumns(dto, CoreModeGrade::getName)
				.eq(CoreModeGrade::getIsDeleted, 0)
				.orderByDesc(CoreModeGrade::getSort);
		return page(dto.pageObj(), wrapper);
	}

}
