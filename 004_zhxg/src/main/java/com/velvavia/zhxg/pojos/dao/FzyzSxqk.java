/*
 * MyBatis-Plus entity for table fzyz_sxqk, with Lombok generating accessors, equals and hashCode.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("fzyz_sxqk")
public class FzyzSxqk {

    /**
     * ASSIGN_ID makes MyBatis-Plus fill a null id on insert rather than the database generating
     * it.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;
    @TableField("xh")
    private String xh;
    @TableField("xm")
    private String xm;
    @TableField("xy")
    private String xy;
    @TableField("zy")
    private String zy;
    @TableField("byqg")
    private String byqg;
}
