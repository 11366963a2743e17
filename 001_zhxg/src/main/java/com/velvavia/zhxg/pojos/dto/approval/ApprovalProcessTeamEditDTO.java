/*
 * Payload to add or edit the link between a process, a team and a node.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 流程节点小组编辑
 */
@Data
public class ApprovalProcessTeamEditDTO {
    private String id;
    @NotBlank(message = "请选择流程")
    private String processId;
    @NotBlank(message = "请选择小组")
    private String teamId;
    @NotNull(message = "请选择节点")
    private Integer node;
    /**
     * Unlike processId, teamId and node, sort has no constraint and may be null.
     */
    private Integer sort;
}
