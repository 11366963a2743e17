/*
 * Response for the review detail view.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import java.util.List;
import lombok.Data;

/**
 * 审核详情：业务记录、审批实例、系统审核规则
 */
@Data
public class ApprovalDetailVo {
    /**
     * Typed as Object so one response can carry any business record type.
     */
    private Object record;
    private ApprovalInstanceVo instance;
    private List<SystemAuditRuleVo> rules;
    private String ratioWarning;
}
