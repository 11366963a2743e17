/*
 * Create-or-edit payload for an approval team; only the name is checked.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 审批小组编辑
 */
@Data
public class ApprovalTeamEditDTO {
    private String id;
    @NotBlank(message = "请填写小组名称")
    private String name;
}
