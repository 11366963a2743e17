/*
 * Carries edits to an enrolment record keyed by the required userId rather than the student
 * number, adding city and area beside the province.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
public class EnrolInformationEditDTO {

    //主键
    private String id;
    
    //用户id
    @NotEmpty(message = "需要用户id")
    private String userId;
    
    //学号
    private String userNo;

    //入学批次
    private String enrollBatch;

    //考生号
    private String candidateNumber;

    //入学专业
    private String enrollMajor;

    //生源所在地省
    private String enrollProvince;

    //入学日期
    private String enrolDate;

    private String jdcz;

    //生源地
    private String syd;
    
    //城市
    private String city;
    
    //区县
    private String area;

    //入学照片
    private String rxzp;

    //联系人
    private String zxContactName;

    //联系人电话
    private String zxContactPhone;

    //户口所在地
    private String hkszd;
}
