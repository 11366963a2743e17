/*
 * Maps sgg_approval_process_team, which links one approval process to one team at a given node.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审批流程的节点小组
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_approval_process_team")
public class SggApprovalProcessTeam extends DaoBase {
    /**
     * Id of an SggApprovalProcess row.
     */
    private String processId;
    /**
     * Id of an SggApprovalTeam row.
     */
    private String teamId;
    /** 审批节点：1 辅导员，2 学院 */
    private Integer node;
    private Integer sort;
}
