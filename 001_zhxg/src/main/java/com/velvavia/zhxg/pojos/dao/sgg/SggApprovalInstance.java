/*
 * Maps a row of sgg_approval_instance to a MyBatis-Plus entity holding one approval's state at
 * three levels (system, fdy and college), each with a result and time, plus a person and opinion
 * for fdy and college.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@TableName("sgg_approval_instance")
@Data
@EqualsAndHashCode(callSuper = true)
public class SggApprovalInstance extends DaoBase {

    /**
     * Audit results are stored as integer codes and times as plain strings, so this mapping does
     * no date conversion.
     */
    @TableField("system_audit")
    private Integer systemAudit;

    @TableField("system_audit_time")
    private String systemAuditTime;

    @TableField("node_no")
    private Integer nodeNo;

    @TableField("fdy_audit_person")
    private String fdyAuditPerson;

    @TableField("fdy_audit")
    private Integer fdyAudit;

    @TableField("fdy_audit_time")
    private String fdyAuditTime;

    @TableField("fdy_audit_opinion")
    private String fdyAuditOpinion;

    @TableField("college_audit_person")
    private String collegeAuditPerson;

    @TableField("college_audit")
    private Integer collegeAudit;

    @TableField("college_audit_time")
    private String collegeAuditTime;

    @TableField("college_audit_opinion")
    private String collegeAuditOpinion;

    /**
     * Held as a raw string; this mapping declares no JSON handler, so nothing here parses it.
     */
    @TableField("audit_rule_json")
    private String auditRuleJson;
}
