/*
 * Maps core_user_leader rows through MyBatis-Plus, one row per assignment, so a student held under
 * two jobs has two rows.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 老师 userId 以职位 jobId（class_bzr、class_fdy，type 为辅导员类别）负责学生 targetId */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_leader")
public class CoreUserLeader extends DaoBase {
    private String userId;
    private String targetId;
    private String jobId;
    private String type;
    private String remarks;
}
