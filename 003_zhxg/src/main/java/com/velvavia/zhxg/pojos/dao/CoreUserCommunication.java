package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户联系方式
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_user_communication")
public class CoreUserCommunication extends DaoBase {

    /** 用户ID */
    @TableField("user_id")
    private String userId;
    /** 寝室 */
    @TableField("dorm")
    private String dorm;
    /** 电话 */
    @TableField("phone")
    private String phone;
    /** 微信号 */
    @TableField("weixin_id")
    private String weixinId;
    /** QQ号 */
    @TableField("qq_id")
    private String qqId;
    /** 家庭住址 */
    @TableField("home_address")
    private String homeAddress;
    /** 学校地址 */
    @TableField("school_address")
    private String schoolAddress;
    /** 紧急联系人 */
    @TableField("emergency_contact")
    private String emergencyContact;
    /** 紧急联系人电话 */
    @TableField("emergency_contact_phone")
    private String emergencyContactPhone;
    /** 紧急联系人关系 */
    @TableField("emergency_contact_relationship")
    private String emergencyContactRelationship;
    /** 邮箱 */
    @TableField("email")
    private String email;
    /** 备用电话 */
    @TableField("spare_phone")
    private String sparePhone;
    /** 钉钉电话 */
    @TableField("ding_talk_phone")
    private String dingTalkPhone;
    /** 微博 */
    @TableField("weibo")
    private String weibo;

}
