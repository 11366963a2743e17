/*
 * Holds a user's id, no and name.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class UserSimpleVo {
    private String id;
    private String no;
    private String name;
}
