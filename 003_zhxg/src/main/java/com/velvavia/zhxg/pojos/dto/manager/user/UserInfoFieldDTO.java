/*
 * A user-information field as edited, with the same fields as a CoreUserinfoField row.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class UserInfoFieldDTO {
    private String field;
    private String groupTable;
    private Integer isDatabase;
    private String name;
    private Integer sort;
    private String sourceEnum;
    private String type;
}
