/*
 * Maps a row of core_userinfo_job to an entity pairing a job id with its ext_json value, kept as a
 * raw string, with equality including DaoBase fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@TableName("core_userinfo_job")
@EqualsAndHashCode(callSuper = true)
public class CoreUserinfoJob extends DaoBase {

    @TableField("job_id")
    private String jobId;

    @TableField("ext_json")
    private String extJson;

}
