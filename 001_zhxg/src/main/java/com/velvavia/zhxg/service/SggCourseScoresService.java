/*
 * Returns a paged list of course score rows, filtered by student and grade level and converted to
 * view objects.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggCourseScoresMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggCourseScores;
import com.velvavia.zhxg.pojos.dto.student.CourseScoresPageDTO;
import com.velvavia.zhxg.pojos.vo.student.CourseScoresPageVo;

import org.springframework.stereotype.Service;

/**
 * 分数表(SggCourseScores)表服务实现类
 */
@Service
public class SggCourseScoresService extends ServiceImpl<SggCourseScoresMapper, SggCourseScores> {

    /**
     * 获取分数列表
     */
    public Page<CourseScoresPageVo> courseScoresPage(CourseScoresPageDTO dto) {
        // StrUtil.isNotEmpty means a whitespace-only student id or grade level still adds a
        // filter. Deleted rows are dropped, and the newest ids come first.
        LambdaQueryWrapper<SggCourseScores> wrapper = new TLambdaQueryWrapper<SggCourseScores>()
                .eq(StrUtil.isNotEmpty(dto.getStudentId()), SggCourseScores::getStudentId, dto.getStudentId())
                .eq(StrUtil.isNotEmpty(dto.getGradeLevel()), SggCourseScores::getGradeLevel, dto.getGradeLevel())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getId);

        Page<SggCourseScores> page = page(dto.pageObj(), wrapper);

        // A fresh page takes the entity page's properties. Its records are then replaced with
        // converted CourseScoresPageVo objects, so callers get view objects rather than entities.
        Page<CourseScoresPageVo> resultPage = new Page<>();
        BeanUtil.copyProperties(page, resultPage);

        resultPage.setRecords(BeanUtil.copyToList(page.getRecords(), CourseScoresPageVo.class));
        return resultPage;
    }
}
