/*
 * Holds paged-query criteria: PageDTO's fields plus one integer isOpen value, null when unset.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ConfigRulePageDTO extends PageDTO {

    /**
     * 是否开启
     */
    private Integer isOpen;
}
