/*
 * Database access for questionnaire question rows. It adds a paged query, selPage, to the
 * inherited CRUD and maps rows to QuestionPageVo.
 */
package com.velvavia.zhxg.wenjuan.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnairesQuestion;
import com.velvavia.zhxg.wenjuan.pojo.vo.QuestionPageVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 问卷问题表 Mapper 接口
 * </p>
 *
 */
public interface WjdcQuestionnairesQuestionMapper extends BaseMapper<WjdcQuestionnairesQuestion> {

    /**
     * Filters arrive as the ew wrapper typed on the question entity, and the given Page holds the
     * paging input.
     */
    Page<QuestionPageVo> selPage(Page<QuestionPageVo> page, @Param(Constants.WRAPPER) QueryWrapper<WjdcQuestionnairesQuestion> ew);
}
