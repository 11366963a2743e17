/*
 * A user's id, number, name, sex, phone and avatar, with their type id and name, status name and
 * enumType.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;

@Data
public class ApiUserVo {
    private String enumType;
    private String id;
    private String typeId;
    private String typeName;
    private String sex;
    private String statusName;
    private String no;
    private String name;
    private String phone;
    private String avatar;
}
