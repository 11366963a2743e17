/*
 * One reply as shown in a record's detail view; type is 1 when staff replied and 0 when the
 * submitting user did.
 */
package com.velvavia.zhxg.feedback.pojos.vo.record;

import lombok.Data;

@Data
public class FeedbackReplyRecordVo {
    private String id;
    private String recordId;
    private String content;
    private String images;
    private String replyUser;
    /**
     * 回复人姓名（管理员）
     */
    private String replyUserName;
    private Integer type;
    private String createTime;
}
