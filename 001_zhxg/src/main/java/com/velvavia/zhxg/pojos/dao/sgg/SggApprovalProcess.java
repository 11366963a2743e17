/*
 * Maps sgg_approval_process, a named approval flow tied to one business kind by tableType;
 * SggApprovalProcessTeam rows point to it by processId.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审批流程
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_approval_process")
public class SggApprovalProcess extends DaoBase {
    private String name;
    /** 业务表类型：1 奖学金，2 荣誉称号，3 示范班级 */
    private Integer tableType;
}
