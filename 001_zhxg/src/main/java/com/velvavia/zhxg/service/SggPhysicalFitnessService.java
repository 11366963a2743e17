/*
 * Returns a paged, filtered list of physical fitness records as view objects. Each optional DTO
 * filter joins the query with AND only when it has a value, next to a fixed not-deleted check. A
 * keyword adds a grouped match on name or student number. The inherited page method runs the query
 * once, and the entity page is then copied into a page of VOs.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggPhysicalFitnessMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggPhysicalFitness;
import com.velvavia.zhxg.pojos.dto.student.PhysicalFitnessPageDTO;
import com.velvavia.zhxg.pojos.vo.student.PhysicalFitnessPageVo;

import org.springframework.stereotype.Service;

@Service
public class SggPhysicalFitnessService extends ServiceImpl<SggPhysicalFitnessMapper, SggPhysicalFitness> {

    public Page<PhysicalFitnessPageVo> physicalFitnessPage(PhysicalFitnessPageDTO dto) {
        // A guarded like or eq is skipped when its boolean is false, so a null sex or an empty
        // yearId widens the result. Department and grade match substrings, while sex, enrollment
        // year and year id must be equal.
        LambdaQueryWrapper<SggPhysicalFitness> lqw = new TLambdaQueryWrapper<SggPhysicalFitness>()
                .likeColumns(dto, SggPhysicalFitness::getStudentName, SggPhysicalFitness::getStudentNo)
                .like(StrUtil.isNotEmpty(dto.getDepartmentName()), SggPhysicalFitness::getDepartmentName, dto.getDepartmentName())
                .eq(dto.getSex() != null, SggPhysicalFitness::getSex, dto.getSex())
                .eq(StrUtil.isNotEmpty(dto.getEnrollmentYear()), SggPhysicalFitness::getEnrollmentYear, dto.getEnrollmentYear())
                .eq(StrUtil.isNotEmpty(dto.getYearId()), SggPhysicalFitness::getYearId, dto.getYearId())
                .like(StrUtil.isNotEmpty(dto.getGradeLevel()), SggPhysicalFitness::getGradeLevel, dto.getGradeLevel())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getId);
        
        // 处理keyword参数，支持姓名或者学号模糊查询
        if (StrUtil.isNotEmpty(dto.getKeyword())) {
            // and(...) wraps the OR in brackets, giving "... AND (name LIKE %k% OR no LIKE %k%)",
            // so a keyword match cannot get past isDeleted or the other filters.
            lqw.and(wrapper -> wrapper.like(SggPhysicalFitness::getStudentName, dto.getKeyword()).or()
                    .like(SggPhysicalFitness::getStudentNo, dto.getKeyword()));
        }
        
        Page<SggPhysicalFitness> page = page(dto.pageObj(), lqw);
        
        Page<PhysicalFitnessPageVo> voPage = new Page<>();
        // Paging fields such as total, current and size carry over here, and the next line
        // replaces the records with VOs built from each entity's same-named properties.
        BeanUtil.copyProperties(page, voPage);
        voPage.setRecords(BeanUtil.copyToList(page.getRecords(), PhysicalFitnessPageVo.class));
        
        return voPage;
    }

}
