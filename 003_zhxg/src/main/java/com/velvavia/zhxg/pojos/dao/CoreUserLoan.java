package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Title: CoreUserLoan
 * @Package com.velvavia.zhxg.pojos.dao
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_loan")
public class CoreUserLoan extends DaoBase {

    /**
     * 工号
     */
    @TableField("user_no")
    private String userNo;

    /**
     * 学年
     */
    @TableField("school_year")
    private String schoolYear;

    /**
     * 学期
     */
    @TableField("semester")
    private String semester;

    /**
     * 在校贷款金额
     */
    @TableField("zxdkje")
    private String zxdkje;

    /**
     * 贷款类型
     */
    @TableField("dklx")
    private String dklx;

    /**
     * 贷款银行
     */
    @TableField("dkyh")
    private String dkyh;

    /**
     * 在校贷款时间
     */
    @TableField("zxdksj")
    private String zxdksj;

    /**
     * 扣款总金额
     */
    @TableField("kkzje")
    private String kkzje;

    /**
     * 扣学费金额
     */
    @TableField("kxfje")
    private String kxfje;

    /**
     * 扣助生费金额
     */
    @TableField("kzsfje")
    private String kzsfje;

    /**
     * 退还余款
     */
    @TableField("thyk")
    private String thyk;

    /**
     * 退还银行
     */
    @TableField("thyh")
    private String thyh;

    /**
     * 退还银行卡号
     */
    @TableField("thyhkh")
    private String thyhkh;
}
