package com.velvavia.zhxg.feedback.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackReplyRecord;

/**
 * <p>
 * 反馈记录表 Mapper 接口
 * </p>
 */
public interface FeedbackReplyRecordMapper extends BaseMapper<FeedbackReplyRecord> {

}
