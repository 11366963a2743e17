/* Stand-in for the velvavia framework (no registry serves it): a change to a function point. */
package com.velvavia.core.pojos.dto.config;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class ConfigFuncDTO {
    @NotBlank(message = "id不能为空")
    private String id;
    private String service;
    private String name;
    private String remark;
    private Integer isUsed;
}
