/*
 * Extends ConfigSystemDTO with a config type and a read-only flag, both held as strings rather
 * than enums or booleans.
 */
package com.velvavia.zhxg.pojos.dto.manager.config;

import com.velvavia.core.pojos.dto.config.ConfigSystemDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class EditSystemDTO extends ConfigSystemDTO{

    private String configType;
    private String readOnly;
}
