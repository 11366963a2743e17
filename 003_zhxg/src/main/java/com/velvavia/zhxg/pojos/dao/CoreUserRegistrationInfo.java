package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Title: CoreUserRegistrationInfo
 * @Package com.velvavia.zhxg.pojos.dao
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_registration_info")
public class CoreUserRegistrationInfo extends DaoBase {

    /**
     * 用户id
     */
    @TableField("user_no")
    private String userNo;

    /**
     * 学制
     */
    @TableField("school_system")
    private String schoolSystem;

    /**
     * 学籍状态
     */
    @TableField("xj_stutus")
    private String xjStutus;

    /**
     * 毕业日期
     */
    @TableField("graduate_date")
    private String graduateDate;

    /**
     * 是否完成注册
     */
    @TableField("is_register")
    private Integer isRegister;
}
