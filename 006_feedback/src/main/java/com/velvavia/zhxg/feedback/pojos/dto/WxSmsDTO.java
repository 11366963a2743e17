/*
 * Request body asking for a login code to be texted to a phone.
 */
package com.velvavia.zhxg.feedback.pojos.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class WxSmsDTO {
    @NotBlank(message = "手机号不能为空")
    private String phone;
}
