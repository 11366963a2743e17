package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户管理-学生基本信息查询
 *
 * @ClassName: CoreUserInfo
 **/
@Data
@TableName("core_user_info")
@EqualsAndHashCode(callSuper = true)
public class CoreUserInfo extends DaoBase {

    /**
     * 用户ID
     */
    @TableField("user_id")
    private String userId;

    /**
     * 证件号码
     */
    @TableField("id_card")
    private String idCard;

    /**
     * 证件类型
     */
    @TableField("certificate_type")
    private String certificateType;

    /**
     * 出生日期
     */
    @TableField("csrq")
    private String csrq;

    /**
     * 民族
     */
    @TableField("nationality")
    private String nationality;

    /**
     * 政治面貌
     */
    @TableField("zzmm")
    private String zzmm;

    /**
     * 入党时间
     */
    @TableField("rdsj")
    private String rdsj;

    /**
     * 入团时间
     */
    @TableField("rdzzsj")
    private String rdzzsj;

    /**
     * 学籍是否有效，1有效，0无效
     */
    @TableField("is_effective")
    private Integer isEffective;

    /**
     * 宗教信仰
     */
    @TableField("religion")
    private String religion;

    /**
     * 籍贯
     */
    @TableField("jg")
    private String jg;

    /**
     * 国籍
     */
    @TableField("gj")
    private String gj;

    /**
     * 开户行
     */
    @TableField("account_bank")
    private String accountBank;

    /**
     * 银行账户
     */
    @TableField("account_card")
    private String accountCard;

    /**
     * 兴趣爱好
     */
    @TableField("hobby")
    private String hobby;

    /**
     * 拼音名
     */
    @TableField("pinyin_name")
    private String pinyinName;

    /**
     * 英文名
     */
    @TableField("english_name")
    private String englishName;

    /**
     * 曾用名
     */
    @TableField("old_name")
    private String oldName;

    /**
     * 学业困难,0没有，1有
     */
    @TableField("xy_difficulty")
    private String xyDifficulty;

    /**
     * 经济困难,0没有，1有
     */
    @TableField("jj_difficulty")
    private String jjDifficulty;

    /**
     * 心理困难,0没有，1有
     */
    @TableField("xl_difficulty")
    private String xlDifficulty;

    /**
     * xwzs 标记,0不是，1是
     */
    @TableField("is_xwzs")
    private String isXwzs;

    /**
     * 是否少数民族,0不是，1是
     */
    @TableField("is_ssmz")
    private String isSsmz;
}
