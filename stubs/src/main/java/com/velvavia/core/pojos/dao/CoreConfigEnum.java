/* Stand-in for the velvavia framework (no registry serves it): a configurable enum value (core_config_enum); ext links a child to its parent's type. */
package com.velvavia.core.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_config_enum")
public class CoreConfigEnum extends DaoBase {
    private String type;
    private String name;
    private String ext;
    private Integer sort;
    private String remark;
}
