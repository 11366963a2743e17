package com.velvavia.zhxg.feedback.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackUser;

/**
 * <p>
 * 反馈人员信息表 Mapper 接口
 * </p>
 */
public interface FeedbackUserMapper extends BaseMapper<FeedbackUser> {

}
