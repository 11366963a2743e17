/*
 * Request holding a list of numbers; @NotEmpty rejects both a null and an empty list.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ClassUserListDTO {
    @NotEmpty(message = "需要编号")
    private List<String> noList;
}
