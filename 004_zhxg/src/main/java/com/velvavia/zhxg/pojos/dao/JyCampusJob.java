/*
 * MyBatis-Plus entity for jy_campus_job, written page by page through JywConfig.syncCampus. Each
 * item of the API's data array fills the fields of the same name, and id uses database
 * auto-increment.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/** 就业网同步的数据 */
@Data
@TableName("jy_campus_job")
public class JyCampusJob {
    @TableId(value = "id", type = IdType.AUTO)
    private String id;
    private String jid;
    private String title;
    private String companyid;
    private String companyName;
    private String address;
    private Date starttime;
    private Date endtime;
    private Date updatetime;
}
