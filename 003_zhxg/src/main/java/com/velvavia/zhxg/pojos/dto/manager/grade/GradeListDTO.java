/*
 * Paging request with an isUsed filter that bean validation limits to 0 or 1; null passes, because
 * @Min and @Max accept null values.
 */
package com.velvavia.zhxg.pojos.dto.manager.grade;

import com.velvavia.core.pojos.dto.PageDTO;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class GradeListDTO extends PageDTO {

    /**
     * 是否有用
     */
    @Min(0)
    @Max(1)
    private Integer isUsed;

}
