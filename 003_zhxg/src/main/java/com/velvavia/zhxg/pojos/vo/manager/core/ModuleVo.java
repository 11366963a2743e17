/*
 * Display fields of a menu module: parent, name, icon, target url, sort, type and level.
 */
package com.velvavia.zhxg.pojos.vo.manager.core;

import lombok.Data;

@Data
public class ModuleVo {
    private String parent;
    private String name;
    private String icon;
    private String targetUrl;
    private Integer sort;
    private Integer type;
    private Integer level;
}
