/*
 * Returns a paged, filtered list of student profiles as view objects. Blank-checked filters for
 * year, enrollment year, department and class are joined with AND next to a not-deleted check. A
 * keyword adds a grouped match on name or number. The query runs once through the inherited page
 * method before the records are converted.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggProfilesMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggProfiles;
import com.velvavia.zhxg.pojos.dto.student.profilesPageDTO;
import com.velvavia.zhxg.pojos.vo.student.profilesPageVo;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class SggProfilesService extends ServiceImpl<SggProfilesMapper, SggProfiles> {
    public Page<profilesPageVo> profilesPage(profilesPageDTO dto) {
        // isNotBlank skips a filter that holds only spaces, such as "  ". Year id must be equal,
        // while enrollment year, department and class match substrings.
        LambdaQueryWrapper<SggProfiles> lqw = new TLambdaQueryWrapper<SggProfiles>()
                .likeColumns(dto, SggProfiles::getName, SggProfiles::getNo)
                .eq(StrUtil.isNotBlank(dto.getYearId()), SggProfiles::getYearId, dto.getYearId())
                .like(StrUtil.isNotBlank(dto.getEnrollmentYear()), SggProfiles::getEnrollmentYear, dto.getEnrollmentYear())
                .like(StrUtil.isNotBlank(dto.getDepartmentName()), SggProfiles::getDepartmentName, dto.getDepartmentName())
                .like(StrUtil.isNotBlank(dto.getClassName()), SggProfiles::getClassName, dto.getClassName())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getId);
        
        // 处理关键字搜索，支持学生名字或学号模糊查询
        if (StrUtil.isNotEmpty(dto.getKeyword())) {
            // The keyword is checked with isNotEmpty, not isNotBlank, so "  " is still searched.
            // The brackets that and(...) adds keep the OR from getting past the AND filters.
            lqw.and(wrapper -> wrapper.like(SggProfiles::getName, dto.getKeyword())
                    .or()
                    .like(SggProfiles::getNo, dto.getKeyword()));
        }
        Page<SggProfiles> page = page(dto.pageObj(), lqw);
        
        Page<profilesPageVo> voPage = new Page<>();
        // Paging fields are copied, then the records are swapped for profilesPageVo objects made
        // from same-named entity properties.
        BeanUtil.copyProperties(page, voPage);
        voPage.setRecords(BeanUtil.copyToList(page.getRecords(), profilesPageVo.class));
        
        return voPage;
    }
}
