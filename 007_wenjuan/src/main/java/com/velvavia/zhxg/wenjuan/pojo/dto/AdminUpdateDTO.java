/*
 * Request body giving a user's id and new name, phone and no.
 */
package com.velvavia.zhxg.wenjuan.pojo.dto;

import lombok.Data;

@Data
public class AdminUpdateDTO {
    private String id;
    private String name;
    private String phone;
    private String no;
}
