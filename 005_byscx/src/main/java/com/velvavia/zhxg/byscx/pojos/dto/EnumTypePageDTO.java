/*
 * Page request from PageDTO with one extra string filter, type.
 */
package com.velvavia.zhxg.byscx.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class EnumTypePageDTO extends PageDTO {
    private String type;
}
