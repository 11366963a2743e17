/*
 * A user type as edited: id, name, number, flag and usage flag.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class UserTypeDTO {
    private String id;
    private String name;
    private String no;
    private Integer flag;
    private Integer isUsed;
}
