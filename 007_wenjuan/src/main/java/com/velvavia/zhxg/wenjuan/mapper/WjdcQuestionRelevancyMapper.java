/*
 * Database access for question relevancy rows. It has inherited single-table CRUD plus one paged
 * query that returns RelevancyVo views instead of raw entities.
 */
package com.velvavia.zhxg.wenjuan.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionRelevancy;
import com.velvavia.zhxg.wenjuan.pojo.vo.RelevancyVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 问卷问题的关联表 Mapper 接口
 * </p>
 *
 */
public interface WjdcQuestionRelevancyMapper extends BaseMapper<WjdcQuestionRelevancy> {
    /**
     * The Page argument supplies the paging and comes back filled with results. Filters arrive
     * through ew.
     */
    Page<RelevancyVo> relevancyPage(Page<RelevancyVo> page, @Param(Constants.WRAPPER) QueryWrapper<WjdcQuestionRelevancy> ew);
}
