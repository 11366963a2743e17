/*
 * Maps a row of core_user_stipend to a MyBatis-Plus entity linked by user_no, unlike the user_id
 * used by the other two tables. Lombok generates accessors and DaoBase-aware equality.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_stipend")
public class CoreUserStipend extends DaoBase {
    @TableField("user_no")
    private String userNo;
    @TableField("xn")
    private String xn;
    /**
     * Backtick-quoted for the same identifier reason.
     */
    @TableField("`name`")
    private String name;
    @TableField("zxjjb")
    private String zxjjb;
    @TableField("hjny")
    private String hjny;
    /**
     * Typed String like every column here, so no numeric conversion happens in this class.
     */
    @TableField("zzze")
    private String zzze;
    @TableField("pkdj")
    private String pkdj;
    @TableField("semester")
    private String semester;
}
