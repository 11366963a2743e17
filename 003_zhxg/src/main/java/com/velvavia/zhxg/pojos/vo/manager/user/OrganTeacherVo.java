/*
 * A teacher with phone and the organ they belong to, given by number and name.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class OrganTeacherVo {
    private String id;
    private String userId;
    private String no;
    private String name;
    private String phone;
    private String organNo;
    private String organName;
}
