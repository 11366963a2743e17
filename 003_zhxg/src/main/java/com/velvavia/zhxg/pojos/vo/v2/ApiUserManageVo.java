/*
 * A link between a teacher and a user under a job and type, with the user's number, name, sex and
 * phone.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;

@Data
public class ApiUserManageVo {
    private String id;
    private String teacherId;
    private String jobId;
    private String type;
    private String userId;
    private String no;
    private String name;
    private String sex;
    private String phone;
}
