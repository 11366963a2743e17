/*
 * Maps core_job_user rows to a MyBatis-Plus entity that links a user_id to a job_id. Lombok
 * generates the accessors, and equality also compares the fields inherited from DaoBase.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 身份关联表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_job_user")
public class CoreJobUser2 extends DaoBase {

    @TableField("user_id")
    private String userId;
    @TableField("job_id")
    private String jobId;

    /**
     * The columns ext1, ext2, ext3 and ext_text are plain strings to which this class gives no
     * fixed meaning.
     */
    @TableField("ext1")
    private String ext1;
    @TableField("ext2")
    private String ext2;
    @TableField("ext3")
    private String ext3;
    @TableField("ext_text")
    private String extText;

}
