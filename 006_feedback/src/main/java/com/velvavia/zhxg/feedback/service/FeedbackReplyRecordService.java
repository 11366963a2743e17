/*
 * Saves a reply to a feedback record and updates that record's status in one transaction. The
 * caller's role comes from FeedbackUserService.authority on the current token, while the reply
 * author is the userNo passed in. A manager's reply marks the record replied; any other reply
 * returns it to wait-deal.
 */
package com.velvavia.zhxg.feedback.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.zhxg.feedback.mapper.FeedbackReplyRecordMapper;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackRecord;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackReplyRecord;
import com.velvavia.zhxg.feedback.pojos.dto.record.ReplyFeedBackDto;
import com.velvavia.zhxg.feedback.pojos.vo.user.FeedbackUserAuthVo;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 反馈记录表 服务实现类
 * </p>
 */
@Service
public class FeedbackReplyRecordService extends ServiceImpl<FeedbackReplyRecordMapper, FeedbackReplyRecord>{

    @Resource
    @Lazy
    FeedbackRecordService feedbackRecordService;

    @Resource
    FeedbackUserService feedbackUserService;

    /**
     *回复反馈
     * @param dto
     * @param userNo
     */
    @Transactional(rollbackFor = Exception.class)
    public void replyFeedBack(ReplyFeedBackDto dto, String userNo) {
        FeedbackUserAuthVo authority = feedbackUserService.authority(TsTokenConfig.get());
        FeedbackRecord record = feedbackRecordService.getById(dto.getRecordId());
        Validator.validateNotEmpty(record,"不存在该条反馈记录数据");
        FeedbackReplyRecord feedbackReplyRecord = BeanUtil.copyProperties(dto, FeedbackReplyRecord.class);
        feedbackReplyRecord.setReplyUser(userNo);
        // The reply's type stores the manager flag: 1 for a manager reply, 0 otherwise.
        feedbackReplyRecord.setType(authority.getIsManager());
        if (authority.getIsManager() == 1){
            record.setStatus("replied");
        }else {
            record.setStatus("wait-deal");
        }
        // Both writes run in the transaction, and rollbackFor = Exception.class makes checked
        // exceptions roll back too. The reply and the status change are therefore saved together
        // or not at all.
        this.save(feedbackReplyRecord);
        feedbackRecordService.updateById(record);
    }
}
