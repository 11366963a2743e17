/*
 * Maps one row of the jy_sinfo_info table to a MyBatis-Plus entity, binding each field to its
 * column by an explicit @TableField name instead of by naming convention. Lombok supplies the
 * accessors that MyBatis-Plus uses to read and fill the fields. Almost every column is held as a
 * String, including date-like ones; only nverify and dateline use other types.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("jy_sinfo_info")
public class JySinfoInfo {

    /**
     * IdType.AUTO hands id generation to the database's auto-increment column rather than to
     * MyBatis-Plus.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private String id;

    /** 院校代码 */
    @TableField("universitycode")
    private String universitycode;

    /** 院校名称 */
    @TableField("universityname")
    private String universityname;

    /** 学生学号 */
    @TableField("sid")
    private String sid;

    /** 姓名 */
    @TableField("realname")
    private String realname;

    /** 性别 */
    @TableField("gender")
    private String gender;

    /** 出生日期 */
    @TableField("csrq")
    private String csrq;

    /** 民族 */
    @TableField("nation")
    private String nation;

    /** 政治面貌 */
    @TableField("politics_status")
    private String politicsStatus;

    /** 身份证号 */
    @TableField("sfzh")
    private String sfzh;

    /** 学生年级 */
    @TableField("grade")
    private String grade;

    /** 学生层次 */
    @TableField("education")
    private String education;

    /** 学制年限 */
    @TableField("xynx")
    private String xynx;

    /** 入学日期 */
    @TableField("admission_date")
    private String admissionDate;

    /** 毕业日期 */
    @TableField("graduate_date")
    private String graduateDate;

    /** 入学类别 */
    @TableField("enroll_cate")
    private String enrollCate;

    /** 培养模式 */
    @TableField("training_mode")
    private String trainingMode;

    @TableField("directional_comp")
    private String directionalComp;

    /** 专业代码 */
    @TableField("majorcode")
    private String majorcode;

    /** 专业方向 */
    @TableField("zyfx")
    private String zyfx;

    /** 学生专业 */
    @TableField("major1")
    private String major1;

    /** 学生系/所 */
    @TableField("department1")
    private String department1;

    /** 学生班级 */
    @TableField("class1")
    private String class1;

    @TableField("sfzz")
    private String sfzz;

    @TableField("verify")
    private String verify;

    /**
     * nverify is mapped as an Integer, unlike the String verify column above it.
     */
    @TableField("nverify")
    private Integer nverify;

    @TableField("knslb")
    private String knslb;

    @TableField("sfslb")
    private String sfslb;

    /** 邮箱 */
    @TableField("email")
    private String email;

    /** 联系电话 */
    @TableField("mobile")
    private String mobile;

    /** 固定电话 */
    @TableField("tel")
    private String tel;

    /** qq号 */
    @TableField("qq")
    private String qq;

    /** 地址 */
    @TableField("address")
    private String address;

    /** 邮政编码 */
    @TableField("zipcode")
    private String zipcode;

    @TableField("city_countryside")
    private String cityCountryside;

    @TableField("hkqwxx")
    private String hkqwxx;

    /** 考生号 */
    @TableField("ksh")
    private String ksh;

    /** 学历 */
    @TableField("xl")
    private String xl;

    /**
     * The three numbered student_in columns map one-to-one to studentIn1 through studentIn3; the
     * suffix is part of each column name, not an index.
     */
    @TableField("student_in")
    private String studentIn;
    @TableField("student_in_1")
    private String studentIn1;
    @TableField("student_in_2")
    private String studentIn2;
    @TableField("student_in_3")
    private String studentIn3;

    @TableField("independent")
    private String independent;

    @TableField("reason")
    private String reason;

    /** 毕业年份 */
    @TableField("bynf")
    private String bynf;

    /** value 是 SQL 关键字，列名需用反引号包裹 */
    @TableField("`value`")
    private String value;

    /**
     * dateline is the only java.util.Date field. csrq, admissionDate and graduateDate are plain
     * Strings, so they keep whatever text the column stores, with no date conversion.
     */
    @TableField("dateline")
    private Date dateline;

}
