/*
 * A relative's record as edited, with its owner given by userId.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class UserFamilyInfoEditDTO {
    private String id;
    /**
     * NotEmpty rejects a null or empty id but still lets a whitespace-only one through.
     */
    @NotEmpty(message = "需要用户id")
    private String userId;
    private String name;
    private String relationship;
    private String phone;
}
