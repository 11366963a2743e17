/*
 * Three String fields, no, name and xqName, with Lombok-generated accessors and equality.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class UserListVo {
    private String no;
    private String name;
    private String xqName;
}
