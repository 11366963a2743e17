/*
 * A paged request that adds one required number to PageDTO's paging fields.
 */
package com.velvavia.zhxg.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName NoDTO
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class NoDTO extends PageDTO {
    @NotEmpty(message = "编号不能为空")
    private String no;
}
