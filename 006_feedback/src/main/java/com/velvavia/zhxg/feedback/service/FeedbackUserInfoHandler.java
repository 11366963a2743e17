/*
 * Contract with one method that takes a feedback record; implementations define what it does.
 */
package com.velvavia.zhxg.feedback.service;

import com.velvavia.zhxg.feedback.pojos.dao.FeedbackRecord;

import org.springframework.stereotype.Service;

@Service
public interface FeedbackUserInfoHandler {
    void userInfo(FeedbackRecord feedbackRecord);
}
