/*
 * Holds a student's enrolment record as plain strings, so dates such as enrolDate and graduateTme
 * get no format check.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
public class EnrolInformationDTO {

    //入学批次
    private String enrollBatch;
    //学号
    @NotEmpty(message = "需要学号")
    private String no;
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
    //户口所在地
    private String hkszd;
    //入学照片
    private String rxzp;
    //联系人
    private String zxContactName;
    //联系人电话
    private String zxContactPhone;
    //毕业时间
    private String graduateTme;
    private String gkzf;
}
