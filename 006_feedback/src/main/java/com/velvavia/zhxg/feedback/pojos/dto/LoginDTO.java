/*
 * Request body for signing in by phone with a texted code; both fields must be non-blank.
 */
package com.velvavia.zhxg.feedback.pojos.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class LoginDTO {
    @NotBlank(message = "手机号不能为空")
    private String phone;
    @NotBlank(message = "验证码不能为空")
    private String smsCode;
}
