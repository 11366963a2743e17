/*
 * Incoming condition tree for an honor rule; each node nests its children in childCondition, and
 * no field has a validation constraint.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import java.util.List;
import lombok.Data;

/**
 * 荣誉规则条件（树）保存
 */
@Data
public class ConfigConditionEditDTO {
    private String id;
    private String ruleId;
    private String parentId;
    private String name;
    private Integer groupNo;
    private Integer sort;
    private Integer isUse;
    private List<ConfigConditionEditDTO> childCondition;
}
