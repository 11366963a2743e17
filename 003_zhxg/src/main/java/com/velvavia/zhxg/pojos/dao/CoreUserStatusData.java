/*
 * Maps a row of core_user_status_data to a MyBatis-Plus entity tied to a user by user_id, with
 * religion, difficulty and address columns. Lombok supplies accessors, and equality includes
 * DaoBase's fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_status_data")
public class CoreUserStatusData extends DaoBase {
    @TableField("user_id")
    private String userId;
    @TableField("religion")
    private String religion;
    @TableField("xy_difficulty")
    private String xyDifficulty;
    @TableField("jj_difficulty")
    private String jjDifficulty;
    @TableField("xl_difficulty")
    private String xlDifficulty;
    /**
     * Flag-like columns are typed String, so values pass through as stored with no boolean
     * conversion.
     */
    @TableField("is_xwzs")
    private String isXwzs;
    @TableField("is_ssmz")
    private String isSsmz;
    /**
     * Backtick-quoted so generated SQL treats the column name as an identifier.
     */
    @TableField("`dynamic`")
    private String dynamic;
    @TableField("address")
    private String address;
}
