/*
 * Paged query for organ administrators; type must be non-null and non-empty, while organ number is
 * an optional filter.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ;

import com.velvavia.core.pojos.dto.PageDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class OrganLeaderList extends PageDTO {
    @NotEmpty(message = "需要管理员类型")
    private String type;
    private String organNo;
}
