/*
 * Mapper for feedback records that adds two custom queries to the inherited CRUD. Both take a
 * query wrapper bound as "ew", so the conditions a service builds are applied inside the mapped
 * SQL.
 */
package com.velvavia.zhxg.feedback.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackRecord;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackReplyRecord;
import com.velvavia.zhxg.feedback.pojos.vo.record.FeedbackReplyRecordVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 反馈记录主表 Mapper 接口
 * </p>
 */
public interface FeedbackRecordMapper extends BaseMapper<FeedbackRecord> {

  /**
   * The service builds this wrapper with columns under the "reply." alias and uses the result to
   * list one record's replies oldest first.
   */
  List<FeedbackReplyRecordVo> replyInfo(@Param("ew") QueryWrapper<FeedbackReplyRecord> wrapper);

  /**
   * The page request is bound as "pageObj"; wrapper columns use the "record." alias, as built in
   * FeedbackRecordService.feedbackPage.
   */
  Page<FeedbackRecord> feedBackPage(@Param("pageObj") Page<Object> objectPage, @Param("ew") QueryWrapper<FeedbackRecord> wrapper);
}
