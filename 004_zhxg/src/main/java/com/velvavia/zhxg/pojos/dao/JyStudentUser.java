/*
 * MyBatis-Plus entity for jy_student_user, written page by page through JywConfig.syncStudent.
 * Each item of the API's data array fills the fields of the same name, and id uses database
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
@TableName("jy_student_user")
public class JyStudentUser {
    @TableId(value = "id", type = IdType.AUTO)
    private String id;
    private String sid;
    private String realname;
    private String universityname;
    private String department;
    private String major;
    private String mobile;
    private Date updatetime;
}
