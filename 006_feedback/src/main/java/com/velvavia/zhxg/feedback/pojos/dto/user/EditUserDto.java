/*
 * Request body to add or edit a feedback staff member, whose number, name and phone must all be
 * non-blank.
 */
package com.velvavia.zhxg.feedback.pojos.dto.user;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class EditUserDto {
    /**
     * 为空时新增
     */
    private String id;
    @NotBlank(message = "学工号不能为空")
    private String no;
    @NotBlank(message = "姓名不能为空")
    private String name;
    @NotBlank(message = "手机号不能为空")
    private String phone;
}
