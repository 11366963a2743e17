package com.velvavia.zhxg.extension.pojos.api.organ;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** The filters of the core service's organ list (/api/list/organ); empty ones are not applied. */
@EqualsAndHashCode(callSuper = true)
@Data
public class OrganListDTO extends PageDTO {
    /**
     * A null field is left out of the query that BaseApiService sends.
     */
    private String isUsed;
    private String type;
    private String parent;
    private String level;
}
