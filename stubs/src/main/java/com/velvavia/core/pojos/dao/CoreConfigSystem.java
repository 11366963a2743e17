/* Stand-in for the velvavia framework (no registry serves it): a system setting (core_config_system). */
package com.velvavia.core.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_config_system")
public class CoreConfigSystem extends DaoBase {
    private String configKey;
    private String configVal;
    private Integer configType;
    private String remark;
    private Integer readOnly;
}
