package com.velvavia.zhxg.byscx.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class CommunicationEditDTO {
    private String id;
    @NotEmpty(message = "需要用户id")
    private String userId;
    private String dorm;
    private String phone;
    private String weixinId;
    private String qqId;
    private String homeAddress;
    private String schoolAddress;
    private String emergencyContact;
    private String emergencyContactPhone;
    private String emergencyContactRelationship;
}
