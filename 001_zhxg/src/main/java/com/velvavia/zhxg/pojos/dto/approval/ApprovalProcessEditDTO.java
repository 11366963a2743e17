/*
 * Create-or-edit payload for an approval process.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 审批流程编辑
 */
@Data
public class ApprovalProcessEditDTO {
    private String id;
    @NotBlank(message = "请填写流程名称")
    private String name;
    /**
     * Unvalidated, so it may be null.
     */
    private Integer tableType;
}
