/*
 * Paged API request carrying a job id and a user id, with paging inherited from PageDTO.
 */
package com.velvavia.zhxg.pojos.dto.api;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApiUserMangerDTO extends PageDTO {
    private String jobId;
    private String userId;
}
