/* Stand-in for the velvavia framework (no registry serves it): a request that names one record. */
package com.velvavia.core.pojos.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class IdDTO {
    @NotBlank(message = "id不能为空")
    private String id;
}
