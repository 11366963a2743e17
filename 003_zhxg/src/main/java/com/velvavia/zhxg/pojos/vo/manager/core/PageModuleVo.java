/*
 * A module tree node: ModuleVo's fields plus a number, actions, a menu range and its own children.
 */
package com.velvavia.zhxg.pojos.vo.manager.core;

import lombok.EqualsAndHashCode;
import java.util.List;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class PageModuleVo extends ModuleVo {
    private String no;
    private List<PageModuleVo> children;
    private String actions;
    private String menuRange;
}
