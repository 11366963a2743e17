package com.velvavia.zhxg.pojos.dto.manager.menu;

import lombok.Data;

/**
 * isTrue is a Boolean, so an omitted value stays null, which is distinct from false.
 */
@Data
public class ManagerMenuListDTO {
    private Boolean isTrue;
    private String service;
}
