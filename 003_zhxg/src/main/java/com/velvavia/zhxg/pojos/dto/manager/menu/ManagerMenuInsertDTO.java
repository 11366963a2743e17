package com.velvavia.zhxg.pojos.dto.manager.menu;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A new menu: the edited fields and its id. */
@Data
@EqualsAndHashCode(callSuper = true)
public class ManagerMenuInsertDTO extends ManagerMenuEditDTO {
    /**
     * id sits beside the inherited fields, and equality compares both through callSuper.
     */
    private String id;
}
