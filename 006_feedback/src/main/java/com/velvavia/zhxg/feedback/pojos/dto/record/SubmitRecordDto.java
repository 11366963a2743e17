/*
 * Request body for submitting feedback; label and content are required, while images and the
 * submitter's number and name are optional.
 */
package com.velvavia.zhxg.feedback.pojos.dto.record;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class SubmitRecordDto {
    @NotBlank(message = "标签不能为空")
    private String label;
    @NotBlank(message = "反馈内容不能为空")
    private String content;
    private String images;
    /**
     * 为空时取当前登录人
     */
    private String submitUserNo;
    private String submitUserName;
}
