/*
 * Maps sgg_honor_config_condition, one node of an honor rule's condition tree, tied to its rule by
 * ruleId and to the node above by parentId.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉规则条件（树）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_honor_config_condition")
public class SggHonorConfigCondition extends DaoBase {
    private String ruleId;
    private String parentId;
    private String name;
    /** 同组条件满足其一即可 */
    private Integer groupNo;
    private Integer sort;
    private Integer isUse;
}
