/*
 * Maps sgg_honor_config_rule, a named honor rule; its condition tree is held in
 * sgg_honor_config_condition rows that carry its id as ruleId.
 */
package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉规则
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_honor_config_rule")
public class SggHonorConfigRule extends DaoBase {
    private String name;
    private Integer sort;
    private Integer isOpen;
    private String remark;
}
