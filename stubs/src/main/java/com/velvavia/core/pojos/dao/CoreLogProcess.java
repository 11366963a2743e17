/* Stand-in for the velvavia framework (no registry serves it): a background import or export and its progress (core_log_process). */
package com.velvavia.core.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** status: 0 running, 1 done, 2 failed (msg says why). */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_log_process")
public class CoreLogProcess extends DaoBase {
    private String name;
    private Integer total;
    private Integer current;
    private Integer success;
    private Integer status;
    private String failFile;
    private String msg;
}
