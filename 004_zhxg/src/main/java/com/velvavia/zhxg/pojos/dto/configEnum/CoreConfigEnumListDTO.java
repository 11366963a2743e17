/*
 * Holds a single name string for a config-enum list request.
 */
package com.velvavia.zhxg.pojos.dto.configEnum;

import lombok.Data;

@Data
public class CoreConfigEnumListDTO {
    private String name;
}
