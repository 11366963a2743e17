/*
 * Maps core_user_old_data rows through MyBatis-Plus: each row ties a user number and an operator
 * id to a table name and a data string.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_old_data")
public class CoreUserOldData extends DaoBase {
    @TableField("user_no")
    private String userNo;
    @TableField("operator_id")
    private String operatorId;
    @TableField("table_name")
    private String tableName;
    /**
     * Held as one String, so any structure inside it must be encoded and parsed by callers.
     */
    @TableField("data")
    private String data;
}
