/*
 * Paging request that also names one parent record by id; an empty id fails validation.
 */
package com.velvavia.zhxg.wenjuan.pojo.dto;

import com.velvavia.util.pojos.PageDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class IdPageDTO extends PageDTO {
    @NotEmpty(message = "id不能为空")
    private String id;
}
