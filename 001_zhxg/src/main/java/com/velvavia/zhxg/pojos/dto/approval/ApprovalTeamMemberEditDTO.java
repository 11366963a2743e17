/*
 * Payload to add or edit one approval team member; team and staff number are required, while the
 * name and department fields are optional.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 审批小组成员编辑
 */
@Data
public class ApprovalTeamMemberEditDTO {
    private String id;
    @NotBlank(message = "请选择小组")
    private String teamId;
    @NotBlank(message = "请填写工号")
    private String no;
    private String name;
    private String departmentNo;
    private String departmentName;
}
