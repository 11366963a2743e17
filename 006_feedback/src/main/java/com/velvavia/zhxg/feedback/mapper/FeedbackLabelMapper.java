package com.velvavia.zhxg.feedback.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackLabel;

/**
 * <p>
 * 反馈标签 Mapper 接口
 * </p>
 */
public interface FeedbackLabelMapper extends BaseMapper<FeedbackLabel> {

}
