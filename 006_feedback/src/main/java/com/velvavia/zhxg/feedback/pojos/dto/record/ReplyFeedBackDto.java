/*
 * Request body for a reply on a feedback record; the record id and content are required and images
 * are optional.
 */
package com.velvavia.zhxg.feedback.pojos.dto.record;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class ReplyFeedBackDto {
    @NotBlank(message = "反馈记录不能为空")
    private String recordId;
    @NotBlank(message = "回复内容不能为空")
    private String content;
    private String images;
}
