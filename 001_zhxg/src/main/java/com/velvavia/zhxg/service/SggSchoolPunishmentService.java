/*
 * Returns a paged list of school punishment records as view objects. Optional filters on
 * department, punishment type, enrollment year and year id join a not-deleted check with AND. A
 * revocation flag then picks rows with or without a revoke time, and a keyword adds a grouped
 * name-or-number match. The inherited page method runs the query once, and the result is copied
 * into a VO page.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggSchoolPunishmentMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggSchoolPunishment;
import com.velvavia.zhxg.pojos.dto.student.SchoolPunishmentPageDTO;
import com.velvavia.zhxg.pojos.vo.student.SchoolPunishmentPageVo;

import org.springframework.stereotype.Service;

@Service
public class SggSchoolPunishmentService extends ServiceImpl<SggSchoolPunishmentMapper, SggSchoolPunishment> {

    public Page<SchoolPunishmentPageVo> schoolPunishmentPage(SchoolPunishmentPageDTO dto) {
        // Department and punishment type match substrings, while enrollment year and year id must
        // be equal. Each filter is skipped when its value is null or "".
        LambdaQueryWrapper<SggSchoolPunishment> lqw = new TLambdaQueryWrapper<SggSchoolPunishment>()
                .likeColumns(dto, SggSchoolPunishment::getName, SggSchoolPunishment::getNo)
                .like(StrUtil.isNotEmpty(dto.getDepartmentName()), SggSchoolPunishment::getDepartmentName, dto.getDepartmentName())
                .like(StrUtil.isNotEmpty(dto.getPunishmentType()), SggSchoolPunishment::getPunishmentType, dto.getPunishmentType())
                .eq(StrUtil.isNotEmpty(dto.getEnrollmentYear()), SggSchoolPunishment::getEnrollmentYear, dto.getEnrollmentYear())
                .eq(StrUtil.isNotEmpty(dto.getYearId()), SggSchoolPunishment::getYearId, dto.getYearId())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getId);

        // 如果isRevoked为1表示查这revokeTime不为空的数据，为0表示查revokeTime为空的数据
        if (dto.getIsRevoked() != null) {
            // Only 1 asks for a non-null revokeTime. Every other non-null value, such as 0 or 2,
            // takes the else branch and asks for a null revokeTime. A null flag adds neither
            // condition, so both kinds come back.
            if (dto.getIsRevoked() == 1) {
                lqw.isNotNull(SggSchoolPunishment::getRevokeTime);
            } else {
                lqw.isNull(SggSchoolPunishment::getRevokeTime);
            }
        }

        // 处理keyword参数，支持姓名或者学号模糊查询
        if (StrUtil.isNotEmpty(dto.getKeyword())) {
            // and(...) brackets the OR, so "... AND (name LIKE %k% OR no LIKE %k%)" still respects
            // the revocation, isDeleted and other filters.
            lqw.and(wrapper -> wrapper.like(SggSchoolPunishment::getName, dto.getKeyword()).or()
                    .like(SggSchoolPunishment::getNo, dto.getKeyword()));
        }

        Page<SggSchoolPunishment> page = page(dto.pageObj(), lqw);

        Page<SchoolPunishmentPageVo> voPage = new Page<>();
        // Total, current and size come across here. The records are then replaced with
        // SchoolPunishmentPageVo copies of each entity.
        BeanUtil.copyProperties(page, voPage);
        voPage.setRecords(BeanUtil.copyToList(page.getRecords(), SchoolPunishmentPageVo.class));

        return voPage;
    }

}
