/* Stand-in for the velvavia framework (no registry serves it): a system setting as a client sends it. */
package com.velvavia.core.pojos.dto.config;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class ConfigSystemDTO {
    @NotBlank(message = "键名不能为空")
    private String configKey;
    private String configVal;
    private String remark;
}
