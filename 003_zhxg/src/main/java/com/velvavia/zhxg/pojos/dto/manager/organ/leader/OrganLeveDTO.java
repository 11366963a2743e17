/*
 * Describes one organ level by number, name and explanation.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ.leader;

import lombok.Data;

@Data
public class OrganLeveDTO {
    private String explain;
    private Integer level;
    private String name;
}
