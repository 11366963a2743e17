/*
 * Maps sgg_approval_team_member, one staff member in an approval team, with department number and
 * name kept on the row itself.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审批小组成员
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_approval_team_member")
public class SggApprovalTeamMember extends DaoBase {
    /**
     * Id of the owning SggApprovalTeam.
     */
    private String teamId;
    /** 工号 */
    private String no;
    private String name;
    private String departmentNo;
    private String departmentName;
}
