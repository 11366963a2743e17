/*
 * Holds one approval instance's review state: a system check plus counselor and college audits,
 * each with an integer result and a time kept as text, the two human stages also recording
 * reviewer and opinion.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import lombok.Data;

@Data
public class ApprovalInstanceVo {
    private String id;
    private Integer systemAudit;
    // 校验时间
    private String systemAuditTime;
    // 层级
    private Integer nodeNo;
    // 辅导员审核人
    private String fdyAuditPerson;

    private Integer fdyAudit;
    // 辅导员审核时间
    private String fdyAuditTime;
    // 辅导员审核意见
    private String fdyAuditOpinion;
    // 学院审核人
    private String collegeAuditPerson;
    private Integer collegeAudit;
    // 学院审核时间
    private String collegeAuditTime;
    // 学院审核意见
    private String collegeAuditOpinion;
    private String fdyApprovers;
    private String collegeApprovers;
}
