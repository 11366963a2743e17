/*
 * Names one business record to open for review, by id and table kind.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 一条业务记录：tableType 1 奖学金，2 荣誉称号，3 示范班级
 */
@Data
public class ApprovalDetailDTO {
    @NotBlank(message = "请选择审核记录")
    private String id;
    /**
     * Only null is rejected; validation does not check the range.
     */
    @NotNull(message = "请选择业务类型")
    private Integer tableType;
}
