/*
 * Adds a department number and a flag to the paging fields inherited from PageDTO.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class OtherListDTO extends PageDTO {

    private String departmentNo;

    private String flag;

}
