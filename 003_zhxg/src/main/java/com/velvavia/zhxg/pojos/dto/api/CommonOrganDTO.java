/*
 * Paged API filter on organs by usage flag, level, parent and type; all four are strings, so
 * numeric values arrive as text.
 */
package com.velvavia.zhxg.pojos.dto.api;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class CommonOrganDTO extends PageDTO {
    private String isUsed;
    private String level;
    private String parent;
    private String type;
}
