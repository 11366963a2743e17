/*
 * Maps core_userinfo_field rows through MyBatis-Plus; each row describes one user-information
 * field by column, group table, label, source enum, type and order.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_userinfo_field")
public class CoreUserinfoField extends DaoBase {
    private String field;
    private String groupTable;
    private Integer isDatabase;
    private String name;
    private Integer sort;
    private String sourceEnum;
    private String type;
}
