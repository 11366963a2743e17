/*
 * Import request that adds a job id, an import type and a required organisation type to FileDTO.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.zhxg.pojos.dto.FileDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotNull;

/**
 * Without onlyExplicitlyIncluded, jobId and importType still count in equals and hashCode, ranked
 * after type.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ImportUserLeaderDTO extends FileDTO {

    private String jobId;

    /**
     * 组织类型，在 equals/hashCode 中排在最前
     */
    @EqualsAndHashCode.Include(rank = 1)
    @NotNull(message = "请选择组织类型")
    private Integer type;

    private String importType;

}
