/*
 * A MyBatis-Plus entity that maps each row of the jy_jinfo_info table to one object, holding one
 * string or date per column. Lombok generates its accessors, so mappers and services read and
 * write rows through plain getters and setters.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("jy_jinfo_info")
public class JyJinfoInfo {

    /**
     * With ASSIGN_ID, MyBatis-Plus fills a null id with a generated numeric id, stored as a
     * string, on insert. An id set before insert is kept.
     */
    @TableId(value = "id",type = IdType.ASSIGN_ID)
    private String id;

    @TableField("sid")
    private String sid;

    @TableField("realname")
    private String realname;

    @TableField("universityname")
    private String universityname;

    @TableField("byqxfl")
    private String byqxfl;

    @TableField("verify")
    private String verify;

    @TableField("nverify")
    private String nverify;

    @TableField("dwmc")
    private String dwmc;

    @TableField("zzjgdm")
    private String zzjgdm;

    @TableField("dwszd")
    private String dwszd;

    /**
     * The explicit column name links dwszd_1 to dwszd1, so this mapping holds whatever the global
     * underscore-to-camel-case setting is.
     */
    @TableField("dwszd_1")
    private String dwszd1;

    @TableField("dwszd_2")
    private String dwszd2;

    @TableField("dwszd_3")
    private String dwszd3;

    @TableField("dwxz")
    private String dwxz;

    @TableField("gzzwlb")
    private String gzzwlb;

    @TableField("jylb")
    private String jylb;

    @TableField("jyzk")
    private String jyzk;

    @TableField("dwlxr")
    private String dwlxr;

    @TableField("lxrdh")
    private String lxrdh;

    @TableField("lxrsj")
    private String lxrsj;

    @TableField("lxryx")
    private String lxryx;

    @TableField("lxrcz")
    private String lxrcz;

    @TableField("dwdz")
    private String dwdz;

    @TableField("dwyb")
    private String dwyb;

    @TableField("bdzbh")
    private String bdzbh;

    @TableField("dwhy")
    private String dwhy;

    @TableField("bdzqflb")
    private String bdzqflb;

    /**
     * Maps to java.util.Date, so date columns are read and written through MyBatis's Date type
     * handling.
     */
    @TableField("bdzqssj")
    private Date bdzqssj;

    @TableField("dazjdwmc")
    private String dazjdwmc;

    @TableField("dazjdwdz")
    private String dazjdwdz;

    @TableField("dazjdwjsr")
    private String dazjdwjsr;

    @TableField("dazjdwdh")
    private String dazjdwdh;

    @TableField("qwdwszd")
    private String qwdwszd;

    @TableField("qwdwszd_1")
    private String qwdwszd1;

    @TableField("qwdwszd_2")
    private String qwdwszd2;

    @TableField("qwdwszd_3")
    private String qwdwszd3;

    /**
     * 就业资料存储
     */
    @TableField("jyzmcl")
    private String jyzmcl;

    @TableField("recall")
    private String recall;

    /**
     * Same explicit mapping as the other underscored columns: recall_reason maps to recallReason.
     */
    @TableField("recall_reason")
    private String recallReason;

    @TableField("dateline")
    private Date dateline;

}
