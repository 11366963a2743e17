package com.velvavia.zhxg.extension.pojos.api.organ;

import lombok.Data;

/** One organ (college, major, class) as the core service lists it. */
@Data
public class OrganListVo {
    /**
     * Filled from the core service's JSON by field name, so names must match its keys.
     */
    private String id;
    private String no;
    private String name;
    private String parent;
    private String level;
    private String type;
}
