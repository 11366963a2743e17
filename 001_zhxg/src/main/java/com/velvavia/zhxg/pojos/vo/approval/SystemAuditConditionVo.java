/*
 * One evaluated condition in a system audit tree: whether the student met it, the value found, and
 * a description.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import java.util.List;
import lombok.Data;

/**
 * 系统审核条件：同 groupNo 的条件满足其一即可
 */
@Data
public class SystemAuditConditionVo {
    private String id;
    private String name;
    private Integer sort;
    private Integer isUse;
    private Integer groupNo;
    /**
     * A Boolean object, so it can be null as well as true or false.
     */
    private Boolean matched;
    private String studentValue;
    private String resultDesc;
    private List<SystemAuditConditionVo> childCondition;
}
