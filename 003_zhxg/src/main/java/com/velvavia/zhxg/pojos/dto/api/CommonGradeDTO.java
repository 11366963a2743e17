/*
 * Paging request with a single isUsed filter; generated equals and hashCode also compare the
 * PageDTO fields.
 */
package com.velvavia.zhxg.pojos.dto.api;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CommonGradeDTO extends PageDTO{
    private String isUsed;
}
