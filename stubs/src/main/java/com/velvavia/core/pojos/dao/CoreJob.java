/* Stand-in for the velvavia framework (no registry serves it): a job (role) users hold (core_job); is_system 0 marks a custom one. */
package com.velvavia.core.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_job")
public class CoreJob extends DaoBase {
    private String name;
    private String remark;
    private Integer isSystem;
}
