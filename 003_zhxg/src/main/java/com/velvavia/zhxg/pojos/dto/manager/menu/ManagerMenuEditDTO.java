/*
 * A menu entry as a manager edits it.
 */
package com.velvavia.zhxg.pojos.dto.manager.menu;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class ManagerMenuEditDTO {
    private String icon;
    private String no;
    private String service;
    private String name;
    private String parent;
    private Integer level;
    private String userType;
    private Integer isAuth;
    private Integer type;
    private String targetUrl;
    /**
     * Lombok names the getter getMGroupId, from which Jackson would derive mgroupId; this
     * annotation keeps the JSON name mGroupId.
     */
    @JsonProperty("mGroupId")
    private String mGroupId;
    private String remark;
    private Integer sort;
}
