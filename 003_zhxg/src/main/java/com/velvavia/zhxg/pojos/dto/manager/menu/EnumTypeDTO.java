/*
 * Paged request filtered by enum type, with paging inherited from PageDTO.
 */
package com.velvavia.zhxg.pojos.dto.manager.menu;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class EnumTypeDTO extends PageDTO {
    private String type;
}
