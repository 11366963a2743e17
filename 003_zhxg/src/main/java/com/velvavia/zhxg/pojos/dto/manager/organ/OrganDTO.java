/*
 * Paged organ filter by usage, level, parent, type and user id; authority is a Boolean, so it may
 * be null as well as true or false.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class OrganDTO extends PageDTO {
    private Boolean authority;
    private String isUsed;
    private String level;
    private String parent;
    private String type;
    private String userId;
}
