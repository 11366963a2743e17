package com.velvavia.zhxg.byscx.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户扩展信息
 *
 */
@Data
@TableName(value = "core_userinfo_job")
@EqualsAndHashCode(callSuper = true)
public class CoreUserinfoJob extends DaoBase {

    /**
     * 责任人id - 班主任: 班级责任人id
     */
    @TableField(value = "job_id")
    private String jobId;

    /**
     * 拓展内容 - 班主任: 构造班级id和班级名称的json串，{"classId":[{id:"",name:""}]}
     */
    @TableField(value = "ext_json")
    private String extJson;
}
