/*
 * Holds the number and name of an organ's parent for its detail view.
 */
package com.velvavia.zhxg.pojos.dto.manager.organ;

import lombok.Data;

@Data
public class OrganDetailsVo {
    private String parentNo;
    private String parentName;
}
