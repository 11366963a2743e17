/* Stand-in for the velvavia framework (no registry serves it): a user holding a job (core_job_user). */
package com.velvavia.core.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_job_user")
public class CoreJobUser extends DaoBase {
    private String jobId;
    private String userId;
    private String ext;
    private String ext1;
}
