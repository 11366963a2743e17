/*
 * Adds, edits and soft-deletes feedback labels. Label names are kept unique among labels not
 * marked deleted.
 */
package com.velvavia.zhxg.feedback.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.zhxg.feedback.mapper.FeedbackLabelMapper;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackLabel;
import com.velvavia.zhxg.feedback.pojos.dto.label.EditLabelDto;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 反馈标签 服务实现类
 * </p>
 */
@Service
public class FeedbackLabelService extends ServiceImpl<FeedbackLabelMapper, FeedbackLabel> {

  public void editLabel(EditLabelDto dto) {
    // Uniqueness check: finds another live label with the same name. When an id is given, that
    // label is excluded, so saving a label under its own name still passes.
    FeedbackLabel label = this.getOne(new LambdaQueryWrapper<FeedbackLabel>()
        .eq(FeedbackLabel::getName, dto.getName())
        .eq(DaoBase::getIsDeleted, 0)
        .ne(StrUtil.isNotEmpty(dto.getId()), DaoBase::getId, dto.getId())
        .last("limit 1"));
    // Any hit aborts the edit. Otherwise the DTO is copied and saveOrUpdate picks insert or update
    // by id.
    Validator.validateEmpty(label, "已存在此名称标签");
    FeedbackLabel feedbackLabel = BeanUtil.copyProperties(dto, FeedbackLabel.class);
    this.saveOrUpdate(feedbackLabel);
  }

  public void delLabel(IdDTO dto) {
    FeedbackLabel label = this.getById(dto.getId());
    Validator.validateNotEmpty(label, "不存在该标签");
    // Soft delete: the row stays with is_deleted set to 1, so editLabel's name check no longer
    // sees it.
    label.setIsDeleted(1);
    this.updateById(label);
  }
}
