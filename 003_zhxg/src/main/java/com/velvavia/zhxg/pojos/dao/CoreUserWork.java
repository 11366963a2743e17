/*
 * Maps a row of core_user_work to an entity holding a user's work address, work phone and
 * introduction alongside the user's id and number, with Lombok equality that includes the DaoBase
 * fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@TableName("core_user_work")
@EqualsAndHashCode(callSuper = true)
public class CoreUserWork extends DaoBase {

    @TableField("user_id")
    private String userId;

    @TableField("user_no")
    private String userNo;

    @TableField("work_address")
    private String workAddress;

    @TableField("work_phone")
    private String workPhone;

    @TableField("introduce")
    private String introduce;

}
