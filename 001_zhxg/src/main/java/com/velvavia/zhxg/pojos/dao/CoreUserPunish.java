/*
 * Maps core_user_punish rows, one per discipline entry keyed by user_no, to a MyBatis-Plus entity.
 * Every column is a String.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 学生违纪表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@TableName("core_user_punish")
public class CoreUserPunish extends DaoBase {

    @TableField("user_no")
    private String userNo;

    @TableField("punish_type")
    private String punishType;
    @TableField("punish_level")
    private String punishLevel;
    /**
     * Dates are stored as strings, so no format is enforced and ordering by them is lexical.
     */
    @TableField("punish_date")
    private String punishDate;
    @TableField("school_year")
    private String schoolYear;
    @TableField("semester")
    private String semester;

    /**
     * The columns wjrq, cfrq, wjqk, cfmcm and cfwh map one-to-one to fields with the same names.
     */
    @TableField("wjrq")
    private String wjrq;
    @TableField("cfrq")
    private String cfrq;
    @TableField("wjqk")
    private String wjqk;
    @TableField("cfmcm")
    private String cfmcm;
    @TableField("cfwh")
    private String cfwh;
}
