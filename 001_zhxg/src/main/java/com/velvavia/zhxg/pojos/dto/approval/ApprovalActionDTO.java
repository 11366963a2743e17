/*
 * Request for one review step on a record at a given node of a given process.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 审核操作：action 2 通过，3 驳回；nodeNo 1 辅导员，2 学院
 */
@Data
public class ApprovalActionDTO {
    @NotBlank(message = "请选择审核记录")
    private String id;
    @NotBlank(message = "请选择审核流程")
    private String approvalProcessId;
    @NotNull(message = "请选择审核节点")
    private Integer nodeNo;
    @NotNull(message = "请选择审核操作")
    private Integer action;
    /**
     * The only optional field: it has no constraint, so it may be null or blank for either action.
     */
    private String auditOpinion;
}
