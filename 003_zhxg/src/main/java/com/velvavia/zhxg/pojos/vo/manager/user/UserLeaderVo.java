/*
 * Four Strings: a person's number, name, id and phone.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class UserLeaderVo {
    private String no;
    private String name;
    private String id;
    private String phone;
}
