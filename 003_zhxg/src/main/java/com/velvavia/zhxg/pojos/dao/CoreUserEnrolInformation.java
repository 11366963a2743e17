/*
 * Maps one row of the core_user_enrol_information table onto a MyBatis-Plus entity, with Lombok
 * accessors, a no-argument constructor and equals/hashCode that include the DaoBase fields. It
 * holds both user_id and user_no, so it can link tables keyed by either column, such as the
 * consume and competition tables.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@TableName(value = "core_user_enrol_information")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class CoreUserEnrolInformation extends DaoBase {

    @TableField(value = "user_id")
    private String userId;

    @TableField(value = "user_no")
    private String userNo;

    @TableField(value = "enroll_batch")
    private String enrollBatch;

    @TableField(value = "candidate_number")
    private String candidateNumber;

    @TableField(value = "enroll_major")
    private String enrollMajor;

    @TableField(value = "enroll_province")
    private String enrollProvince;

    /**
     * Stored as a String, so ordering or range queries on this column follow its text format
     * rather than date rules.
     */
    @TableField(value = "enrol_date")
    private String enrolDate;

    @TableField(value = "jdcz")
    private String jdcz;

    @TableField(value = "syd")
    private String syd;

    /**
     * These province, city and area columns are mapped separately from enrollProvince, and nothing
     * here keeps the two consistent.
     */
    @TableField(value = "province")
    private String province;

    @TableField(value = "city")
    private String city;

    @TableField(value = "area")
    private String area;

    @TableField(value = "rxzp")
    private String rxzp;

    @TableField(value = "zx_contact_name")
    private String zxContactName;

    /**
     * A String keeps leading zeros and any separators in the phone number as stored.
     */
    @TableField(value = "zx_contact_phone")
    private String zxContactPhone;

    @TableField(value = "hkszd")
    private String hkszd;
    @TableField(value = "gkzf")
    private String gkzf;

}
