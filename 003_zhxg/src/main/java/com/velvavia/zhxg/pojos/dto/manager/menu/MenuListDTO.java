/*
 * Paged menu query filters; because callSuper is true, equality and hashing also include the
 * paging fields inherited from PageDTO.
 */
package com.velvavia.zhxg.pojos.dto.manager.menu;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class MenuListDTO extends PageDTO {
    private String service;
    private String level;
    private String parent;
    private String mGroupId;
    private String isAuth;
}
