/*
 * Adds a Boolean isSystem field, which may be null, to the paging parameters from PageDTO.
 */
package com.velvavia.zhxg.pojos.dto.manager.job;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class JobPageDTO extends PageDTO {


    private Boolean isSystem;
}
