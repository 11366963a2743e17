/*
 * Paged request for change records filtered by a status that arrives here as a string.
 */
package com.velvavia.zhxg.pojos.dto.app.user;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class ChangeListDTO extends PageDTO {
    private String status;
}
