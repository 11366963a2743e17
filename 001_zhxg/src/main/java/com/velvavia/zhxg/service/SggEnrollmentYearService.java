/*
 * Manages academic-year rows through a paged, searchable list and a single edit method that both
 * creates and updates. Before writing, an edit checks the date range and that the year name is
 * unique.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggEnrollmentYearMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggEnrollmentYear;
import com.velvavia.zhxg.pojos.dto.year.EnrollmentYearEditDTO;

import org.springframework.stereotype.Service;

/**
 * 学生-学年表(SggEnrollmentYear)
 */
@Service
public class SggEnrollmentYearService extends ServiceImpl<SggEnrollmentYearMapper, SggEnrollmentYear> {

    /**
     * 学年表-学年列表
     */
    public Page<SggEnrollmentYear> enrollmentYearPage(PageDTO dto) {
        // Rows are ordered by the sort column ascending rather than by id, so the configured sort
        // value sets the display order.
        LambdaQueryWrapper<SggEnrollmentYear> wrapper = new TLambdaQueryWrapper<SggEnrollmentYear>()
                .likeColumns(dto, SggEnrollmentYear::getYear, SggEnrollmentYear::getRemark)
                .eq(DaoBase::getIsDeleted, 0)
                .orderByAsc(SggEnrollmentYear::getSort);

        return page(dto.pageObj(), wrapper);
    }

    /**
     * 编辑
     */
    public void enrollmentYearEdit(EnrollmentYearEditDTO dto) {
        SggEnrollmentYear enrollmentYear = BeanUtil.copyProperties(dto, SggEnrollmentYear.class);

        // startDate must be non-null, since compareTo is called on it. Equal dates pass, and a
        // start after the end throws.
        Validator.validateFalse(dto.getStartDate().compareTo(dto.getEndDate()) > 0, "开始时间不能在结束时间之后");

        LambdaQueryWrapper<SggEnrollmentYear> duplicateWrapper = new LambdaQueryWrapper<SggEnrollmentYear>()
                .eq(SggEnrollmentYear::getYear, dto.getYear())
                .eq(DaoBase::getIsDeleted, 0);

        // A non-blank id means an edit, so the row itself is excluded. Otherwise any undeleted row
        // with the same year name counts as a duplicate.
        if (StrUtil.isNotBlank(dto.getId())) {
            duplicateWrapper.ne(DaoBase::getId, dto.getId());
        }

        Validator.validateFalse(count(duplicateWrapper) > 0, "该学年名称已存在");
        // Writes the entity copied from the DTO, and saveOrUpdate picks insert or update from its
        // id.
        saveOrUpdate(enrollmentYear);
    }
}
