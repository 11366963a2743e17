package com.velvavia.zhxg.byscx.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class EnrolInformationEditDTO {
    private String id;
    @NotEmpty(message = "需要用户id")
    private String userId;
    private String userNo;
    private String enrollBatch;
    private String candidateNumber;
    private String enrollMajor;
    private String enrollProvince;
    private String enrolDate;
    private String jdcz;
    private String syd;
    private String city;
    private String area;
    private String rxzp;
    private String zxContactName;
    private String zxContactPhone;
    private String hkszd;
}
