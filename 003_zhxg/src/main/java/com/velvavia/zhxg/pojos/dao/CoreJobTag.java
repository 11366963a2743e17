/*
 * Maps core_job_tag, a link row pairing one job id with one tag id.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_job_tag")
public class CoreJobTag extends DaoBase {
    private String jobId;
    private String tagId;
}
