/*
 * Outgoing node of an honor rule's condition tree; childCondition holds the nested nodes, so the
 * tree serializes as nested JSON.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import java.util.List;
import lombok.Data;

/**
 * 荣誉规则条件（树）
 */
@Data
public class ConfigConditionVo {
    private String id;
    private String ruleId;
    private String parentId;
    private String name;
    private Integer groupNo;
    private Integer sort;
    private Integer isUse;
    private List<ConfigConditionVo> childCondition;
}
