package com.velvavia.zhxg.feedback.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 反馈人员信息（管理员）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("feedback_user")
public class FeedbackUser extends DaoBase {
    /**
     * 学工号
     */
    private String no;
    /**
     * 姓名
     */
    private String name;
    /**
     * 手机号
     */
    private String phone;
}
