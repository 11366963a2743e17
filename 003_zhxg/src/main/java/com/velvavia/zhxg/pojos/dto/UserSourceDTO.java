/*
 * Paged request filtered by one source value, with paging inherited from PageDTO.
 */
package com.velvavia.zhxg.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserSourceDTO extends PageDTO {
    private String source;
}
