/*
 * Request body pairing one role id with a list of menu numbers; a null list still passes @Size.
 */
package com.velvavia.zhxg.pojos.dto.manager.menu;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

import lombok.Data;

@Data
public class MenuGroupRxDTO {
    @NotEmpty(message = "请选择角色")
    private String roleId;
    @Size(min = 1, message = "请选择至少一个菜单")
    private List<String> noList;
}
