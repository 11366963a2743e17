/*
 * Paged list filter that adds a required recommendation type to PageDTO's paging fields, while the
 * academic year stays optional.
 */
package com.velvavia.zhxg.pojos.dto.government;

import com.velvavia.core.pojos.dto.PageDTO;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class GovernmentListDTO extends PageDTO {
    /**
     * 推优类型 1: 奖学金 2: 评优
     */
    @NotNull
    private Integer type;

    /**
     * 学年
     */
    private String yearId;
}
