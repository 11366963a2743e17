/*
 * Paging request adding isUsed and flag filters; generated equals and hashCode ignore the
 * inherited PageDTO fields.
 */
package com.velvavia.zhxg.pojos.dto.api;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;

@Data
public class CommonUserTypeDTO extends PageDTO {
    private String isUsed;
    private String flag;
}
