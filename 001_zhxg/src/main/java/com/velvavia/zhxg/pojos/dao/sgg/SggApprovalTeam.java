/*
 * Maps sgg_approval_team, a named group of approvers whose members are SggApprovalTeamMember rows
 * sharing its id.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审批小组
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_approval_team")
public class SggApprovalTeam extends DaoBase {
    /**
     * Stored, not computed here, so it changes only when callers update it.
     */
    private String name;
    /** 成员数 */
    private Long count;
}
