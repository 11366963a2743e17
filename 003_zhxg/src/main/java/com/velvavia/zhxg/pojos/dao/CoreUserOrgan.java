package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Title: CoreUserOrgan
 * @Package com.velvavia.zhxg.pojos.dao
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_organ")
public class CoreUserOrgan extends DaoBase {

    /**
     * 用户id
     */
    @TableField("user_no")
    private String userNo;

    /**
     * 组织机构id
     */
    @TableField("organ_no")
    private String organNo;

}
