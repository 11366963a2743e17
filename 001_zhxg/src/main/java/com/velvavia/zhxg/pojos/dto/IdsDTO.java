/*
 * Carries the ids for one batch action.
 */
package com.velvavia.zhxg.pojos.dto;

import java.util.List;
import javax.validation.constraints.NotEmpty;
import lombok.Data;

/**
 * 按 id 批量操作
 */
@Data
public class IdsDTO {
    /**
     * Validation rejects both a null list and an empty one.
     */
    @NotEmpty(message = "请选择要操作的数据")
    private List<String> ids;
}
