/*
 * Wraps a list of condition edits for validation as one request.
 */
package com.velvavia.zhxg.pojos.dto.approval;

import java.util.List;

import javax.validation.Valid;

import lombok.Data;

@Data
public class ConfigConditionEditListDTO {

    /**
     * Validation cascades into each element, and a null list passes.
     */
    @Valid
    private List<ConfigConditionEditDTO> conditions;

}
