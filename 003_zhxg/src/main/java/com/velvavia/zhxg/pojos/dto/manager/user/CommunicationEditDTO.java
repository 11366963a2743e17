/*
 * Edit payload for a user's contact details; only userId is validated, and every other field may
 * be null.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class CommunicationEditDTO {
    /**
     * No constraint applies here, so id may arrive null or blank.
     */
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
