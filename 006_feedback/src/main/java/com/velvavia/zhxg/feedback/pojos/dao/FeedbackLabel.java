package com.velvavia.zhxg.feedback.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 反馈标签
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("feedback_label")
public class FeedbackLabel extends DaoBase {
    /**
     * 标签名称
     */
    private String name;
}
