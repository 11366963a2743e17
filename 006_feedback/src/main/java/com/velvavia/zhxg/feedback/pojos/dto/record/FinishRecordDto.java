/*
 * Request body to close a feedback record, with an optional evaluation text and star rating.
 */
package com.velvavia.zhxg.feedback.pojos.dto.record;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class FinishRecordDto {
    @NotBlank(message = "id不能为空")
    private String id;
    private String evaluate;
    private Integer star;
}
