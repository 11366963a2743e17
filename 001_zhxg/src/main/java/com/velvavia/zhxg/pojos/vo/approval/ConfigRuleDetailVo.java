/*
 * Honor rule fields plus its condition tree, whose top-level nodes are held in conditions.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import java.util.List;
import lombok.Data;

/**
 * 荣誉规则及其条件
 */
@Data
public class ConfigRuleDetailVo {
    private String id;
    private String name;
    private Integer sort;
    private Integer isOpen;
    private String remark;
    private List<ConfigConditionVo> conditions;
}
