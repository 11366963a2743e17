/*
 * Carries an id and the parentId it should be placed under.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ;

import lombok.Data;

@Data
public class UpdateParentDTO {
    private String id;
    private String parentId;
}
