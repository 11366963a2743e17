/*
 * A paged request that adds one filter to PageDTO's paging fields.
 */
package com.velvavia.zhxg.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NoticeListDTO extends PageDTO {

    /**
     * It has no validation annotation, so a null value passes through.
     */
    private String isRead;

}
