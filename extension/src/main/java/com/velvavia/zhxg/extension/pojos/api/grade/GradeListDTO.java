package com.velvavia.zhxg.extension.pojos.api.grade;

import com.velvavia.core.pojos.dto.PageDTO;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A page of grades, optionally only the used (1) or unused (0) ones. */
@EqualsAndHashCode(callSuper = true)
@Data
public class GradeListDTO extends PageDTO {
    @Min(0)
    @Max(1)
    private Integer isUsed;
}
