/*
 * Paged request for the users under one job id, with paging from PageDTO.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class JobUserListDTO extends PageDTO {
    private String jobId;
}
