/*
 * Adds string year and term fields to the paging parameters inherited from PageDTO.
 */
package com.velvavia.zhxg.pojos.dto.manager;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality also compares the inherited PageDTO fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class CoreModeTermDTO extends PageDTO {

    private String year;
    private String term;
}
