/*
 * Paged filter by usage and flag, inheriting paging fields from PageDTO and comparing them in
 * equality.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TypeListDTO extends PageDTO {
    private String isUsed;
    private String flag;
}
