/*
 * One audited rule together with its evaluated condition tree.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import java.util.List;
import lombok.Data;

/**
 * 系统审核规则
 */
@Data
public class SystemAuditRuleVo {
    private String id;
    private String name;
    private List<SystemAuditConditionVo> conditions;
}
