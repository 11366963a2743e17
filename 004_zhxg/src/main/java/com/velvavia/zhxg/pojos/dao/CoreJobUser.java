/*
 * MyBatis-Plus entity for core_job_user in the velvavia-zhxg-base schema, linking a job ID to a
 * user ID; Lombok equality also compares DaoBase fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* 岗位用户关联 实体类
*/
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("`velvavia-zhxg-base`.core_job_user")
public class CoreJobUser extends DaoBase {

    /**
     * 岗位ID
     */
    private String jobId;
    /**
     * 用户ID
     */
    private String userId;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext_text;
}
