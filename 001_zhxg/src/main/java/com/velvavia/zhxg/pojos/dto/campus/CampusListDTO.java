/*
 * Holds paged-list criteria: PageDTO's fields plus a year id, null when unset.
 */
package com.velvavia.zhxg.pojos.dto.campus;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CampusListDTO extends PageDTO {


    /**
     * 年度id
     */
    private String yearId;
}
