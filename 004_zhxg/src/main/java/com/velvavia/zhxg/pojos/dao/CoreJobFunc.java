package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* 岗位功能关联 实体类
*/
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("`velvavia-zhxg-base`.core_job_func")
public class CoreJobFunc extends DaoBase {

    /**
     * 岗位ID
     */
    private String jobId;
    /**
     * 功能ID
     */
    private String funcId;
}
