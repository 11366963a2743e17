/*
 * Maps a row of the core_user table. @JsonIgnore leaves the password out of JSON written by
 * Jackson, while it is still read from and written to the table.
 */
package com.velvavia.zhxg.wenjuan.pojo.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 平台用户表
 */
@TableName(value = "core_user")
@Data
@EqualsAndHashCode(callSuper = true)
public class CoreUser extends DaoBase {
    private String no;
    private String name;
    private Integer sex;
    private String phone;
    private String source;
    private String typeId;
    @JsonIgnore
    private String password;
}
