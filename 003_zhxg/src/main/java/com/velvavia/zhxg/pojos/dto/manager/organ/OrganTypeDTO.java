/*
 * An organ as edited; sort is a string here, while level, type and isUsed are Integers.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ;

import lombok.Data;

@Data
public class OrganTypeDTO {
    private String id;
    private Integer level;
    private String name;
    private String parent;
    private String sort;
    private Integer type;
    private Integer isUsed;
}
