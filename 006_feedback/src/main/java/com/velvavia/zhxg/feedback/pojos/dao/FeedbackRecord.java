package com.velvavia.zhxg.feedback.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 反馈记录主表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("feedback_record")
public class FeedbackRecord extends DaoBase {
    /**
     * 标签ID
     */
    private String label;
    /**
     * 反馈内容
     */
    private String content;
    /**
     * 图片
     */
    private String images;
    /**
     * 提交人学工号
     */
    private String submitUserNo;
    /**
     * 提交人姓名
     */
    private String submitUserName;
    /**
     * 状态 wait-deal=待处理 replied=已回复 finished=已完成
     */
    private String status;
    /**
     * 评价
     */
    private String evaluate;
    /**
     * 星级
     */
    private Integer star;
}
