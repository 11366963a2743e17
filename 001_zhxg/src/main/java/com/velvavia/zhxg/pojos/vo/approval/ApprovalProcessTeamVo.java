/*
 * Process-team link as listed, with both names shown next to their ids.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import lombok.Data;

/**
 * 流程节点小组
 */
@Data
public class ApprovalProcessTeamVo {
    private String id;
    private String processId;
    private String processName;
    private String teamId;
    private String teamName;
    private Integer node;
    private Integer sort;
}
