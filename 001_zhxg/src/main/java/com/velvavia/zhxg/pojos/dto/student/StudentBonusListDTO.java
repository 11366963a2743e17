/*
 * Adds an optional year id and a required @NotNull application type to the PageDTO paging fields.
 */
package com.velvavia.zhxg.pojos.dto.student;

import com.velvavia.core.pojos.dto.PageDTO;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class StudentBonusListDTO extends PageDTO {
    private String yearId;
    /**
     * 奖励申请类型
     */
    @NotNull
    private Integer type;
}
