package com.velvavia.zhxg.feedback.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 反馈回复记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("feedback_reply_record")
public class FeedbackReplyRecord extends DaoBase {
    /**
     * 反馈记录ID
     */
    private String recordId;
    /**
     * 回复内容
     */
    private String content;
    /**
     * 图片
     */
    private String images;
    /**
     * 回复人
     */
    private String replyUser;
    /**
     * 回复人类型 1=管理员 0=用户
     */
    private Integer type;
}
