/*
 * Carries one config-enum entry with the same five fields as CoreConfigEnumVo.
 */
package com.velvavia.zhxg.pojos.dto.configEnum;

import lombok.Data;

/** ext 为父节点的 type */
@Data
public class CoreConfigEnumEditDTO {
    private String id;
    private String type;
    private String name;
    private String ext;
    private Integer sort;
}
