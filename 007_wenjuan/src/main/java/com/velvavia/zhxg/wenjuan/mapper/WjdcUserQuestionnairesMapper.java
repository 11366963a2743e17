/*
 * Database access for user-questionnaire link rows. The inherited CRUD covers the link table, and
 * userPage returns paged UserQuestionPageVo rows.
 */
package com.velvavia.zhxg.wenjuan.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcUserQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.vo.UserQuestionPageVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户问卷关联表 Mapper 接口
 * </p>
 *
 */
public interface WjdcUserQuestionnairesMapper extends BaseMapper<WjdcUserQuestionnaires> {

    /**
     * The ew wrapper is typed on WjdcQuestionnaires, not on this mapper's entity, so its
     * conditions are written with questionnaire fields.
     */
    Page<UserQuestionPageVo> userPage(Page<UserQuestionPageVo> page, @Param(Constants.WRAPPER) QueryWrapper<WjdcQuestionnaires> ew);
}
