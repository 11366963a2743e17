/*
 * Paged class-listing filter by major and organ number, with PageDTO fields counted in equality.
 */
package com.velvavia.zhxg.pojos.dto.manager.monitor;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ClassListDTO extends PageDTO {
    private String majorNo;
    private String organNo;
}
