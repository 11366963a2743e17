/*
 * Feedback user data plus the manager flag that FeedbackUserService.authority sets.
 */
package com.velvavia.zhxg.feedback.pojos.vo.user;

import com.velvavia.zhxg.feedback.pojos.dao.FeedbackUser;

import lombok.Data;

@Data
public class FeedbackUserAuthVo extends FeedbackUser {
    /**
     * 是否为管理员 1=是 0=否
     */
    private Integer isManager;
}
