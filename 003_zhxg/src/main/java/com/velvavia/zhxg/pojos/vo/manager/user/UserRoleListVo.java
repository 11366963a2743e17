/*
 * A role grant with the role's id and name, organ number and range, creation time, phone, and two
 * number and name pairs for the user.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import java.util.Date;
import lombok.Data;

@Data
public class UserRoleListVo {
    private String roleId;
    private String roleName;
    private String id;
    private String userId;
    private String organNo;
    private String organRange;
    private Date createTime;
    private String no;
    private String name;
    private String phone;
    private String userNo;
    private String userName;
}
