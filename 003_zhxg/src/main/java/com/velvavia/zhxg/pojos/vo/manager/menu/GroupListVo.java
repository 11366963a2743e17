package com.velvavia.zhxg.pojos.vo.manager.menu;

import java.util.List;

import lombok.Data;

@Data
public class GroupListVo {
    /** A menu group (core_config_enum of type menu_group) and its menus. */
    private String id;
    private String name;
    private String ext;
    private Integer sort;
    /**
     * groupMenuVos may be null as well as empty, so check for both.
     */
    private List<GroupMenuVo> groupMenuVos;
}
