/*
 * Holds one row of a student contact-details spreadsheet, with EasyPoi's @Excel mapping each
 * column header to a String field and Lombok generating the accessors.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class CommunicationVo {


    @Excel(name = "姓名")
    private String userName;

    @Excel(name = "学号")
    private String userNo;

    @Excel(name = "宿舍信息")
    private String dorm;

    /**
     * Phone numbers stay Strings, so leading zeros, plus signs and separators survive as they were
     * typed.
     */
    @Excel(name = "联系电话")
    private String phone;

    @Excel(name = "微信号码")
    private String weixinId;

    @Excel(name = "qq号码")
    private String qqId;

    @Excel(name = "家庭地址")
    private String homeAddress;

    @Excel(name = "校外住址")
    private String schoolAddress;

    @Excel(name = "紧急联系人")
    private String emergencyContact;

    @Excel(name = "紧急联系人电话")
    private String emergencyContactPhone;

    @Excel(name = "紧急联系人关系")
    private String emergencyContactRelationship;

    @Excel(name = "电子邮件")
    private String email;

    @Excel(name = "备用联系电话")
    private String sparePhone;

    @Excel(name = "钉钉联系电话")
    private String dingTalkPhone;

    @Excel(name = "微博")
    private String weibo;
    /**
     * Column for a failure reason, kept as text alongside the contact fields.
     */
    @Excel(name = "失败原因")
    private String fail;


}
