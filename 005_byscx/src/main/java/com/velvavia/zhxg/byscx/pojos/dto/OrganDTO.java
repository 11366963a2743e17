package com.velvavia.zhxg.byscx.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OrganDTO extends PageDTO {
    private String isUsed;
    private String type;
    private String parent;
    private String level;
    private Boolean authority;
    private String userId;
}
