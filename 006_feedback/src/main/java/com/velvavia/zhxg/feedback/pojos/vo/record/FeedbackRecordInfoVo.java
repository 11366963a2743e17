/*
 * Detail view of one feedback record sent to clients, with the label given by name rather than id
 * and the record's replies listed under replyInfo.
 */
package com.velvavia.zhxg.feedback.pojos.vo.record;

import java.util.List;

import lombok.Data;

@Data
public class FeedbackRecordInfoVo {
    private String id;
    /**
     * 标签名称
     */
    private String label;
    private String content;
    private String images;
    private String submitUserNo;
    private String submitUserName;
    private String status;
    private String evaluate;
    private Integer star;
    private String createTime;
    private List<FeedbackReplyRecordVo> replyInfo;
}
