/*
 * Fills in a feedback record's missing submitter name from the staff table and saves it. If the
 * name is already set, it returns without touching anything. Otherwise it looks up a staff member
 * who is not deleted and whose number equals the submitter's number. Only when one is found does
 * it set the name and write the record back by id.
 */
package com.velvavia.zhxg.feedback.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackRecord;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackUser;
import com.velvavia.zhxg.feedback.service.FeedbackRecordService;
import com.velvavia.zhxg.feedback.service.FeedbackUserInfoHandler;
import com.velvavia.zhxg.feedback.service.FeedbackUserService;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 默认的提交人信息处理：提交人是反馈人员时补全其姓名
 */
@Service
public class FeedbackUserInfoBaseHandler implements FeedbackUserInfoHandler {

    @Resource
    FeedbackUserService feedbackUserService;

    @Resource
    @Lazy
    FeedbackRecordService feedbackRecordService;

    @Override
    public void userInfo(FeedbackRecord feedbackRecord) {
        if (StrUtil.isNotEmpty(feedbackRecord.getSubmitUserName())) {
            return;
        }
        // limit 1 keeps the result to one row, so getOne still returns a single staff member when
        // several active rows share a number.
        FeedbackUser user = feedbackUserService.getOne(new LambdaQueryWrapper<FeedbackUser>()
                .eq(FeedbackUser::getNo, feedbackRecord.getSubmitUserNo())
                .eq(DaoBase::getIsDeleted, 0)
                .last("limit 1"));
        if (user != null) {
            feedbackRecord.setSubmitUserName(user.getName());
            // The record must already carry its id, because the name is written with updateById.
            feedbackRecordService.updateById(feedbackRecord);
        }
    }
}
