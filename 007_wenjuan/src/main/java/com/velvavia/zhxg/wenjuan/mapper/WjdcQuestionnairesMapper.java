/*
 * Database access for questionnaire rows. Besides the inherited CRUD, appPage pages
 * AppQuestionnairesPageVo rows filtered both by a wrapper and by a user id.
 */
package com.velvavia.zhxg.wenjuan.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.vo.AppQuestionnairesPageVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 问卷表 Mapper 接口
 * </p>
 *
 */
public interface WjdcQuestionnairesMapper extends BaseMapper<WjdcQuestionnaires> {
    /**
     * userId is bound under that name, separate from ew, so the SQL can use it apart from the
     * wrapper's conditions.
     */
    Page<AppQuestionnairesPageVo> appPage(Page<AppQuestionnairesPageVo> page, @Param(Constants.WRAPPER) QueryWrapper<WjdcQuestionnaires> ew, @Param("userId") String userId);
}
