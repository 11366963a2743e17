/* Stand-in for the velvavia framework (no registry serves it): a function point of a service that jobs can be given (core_config_func). */
package com.velvavia.core.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_config_func")
public class CoreConfigFunc extends DaoBase {
    private String service;
    private String name;
    private String remark;
    private Integer isUsed;
}
