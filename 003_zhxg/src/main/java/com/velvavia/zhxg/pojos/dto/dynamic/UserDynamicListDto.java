/*
 * Paged query by user number within a time window whose start and end arrive as unparsed strings.
 */
package com.velvavia.zhxg.pojos.dto.dynamic;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserDynamicListDto extends PageDTO {
    private String endTime;
    private String no;
    private String startTime;
}
