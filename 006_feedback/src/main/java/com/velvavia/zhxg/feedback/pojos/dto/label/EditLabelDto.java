/*
 * Request body to create or rename a feedback label; the name must be non-blank.
 */
package com.velvavia.zhxg.feedback.pojos.dto.label;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class EditLabelDto {
    /**
     * 为空时新增
     */
    private String id;
    @NotBlank(message = "标签名称不能为空")
    private String name;
}
