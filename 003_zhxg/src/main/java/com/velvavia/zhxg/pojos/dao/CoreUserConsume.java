/*
 * Maps one row of the core_user_consume table onto a MyBatis-Plus entity, with Lombok accessors
 * and equals/hashCode that include the DaoBase fields. Every value is kept as a String, including
 * the date and both amounts, so sums and date comparisons need parsing by the caller.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@TableName(value = "core_user_consume")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class CoreUserConsume extends DaoBase {

    /**
     * Rows are tied to users through user_id, while the competition table uses user_no, so joining
     * the two needs a table that holds both.
     */
    @TableField(value = "user_id")
    private String userId;

    @TableField(value = "czlx")
    private String czlx;

    /**
     * 交易日期
     */
    @TableField(value = "rqsj")
    private String rqsj;

    @TableField(value = "sbmc")
    private String sbmc;

    /**
     * 交易金额
     */
    @TableField(value = "money")
    private String money;

    @TableField(value = "ye")
    private String ye;

    /**
     * 学期
     */
    @TableField(value = "semester")
    private String semester;

    /**
     * 学年
     */
    @TableField(value = "school_year")
    private String schoolYear;


}
