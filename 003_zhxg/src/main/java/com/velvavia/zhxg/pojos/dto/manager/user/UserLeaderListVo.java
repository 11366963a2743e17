/*
 * One teacher, given by id, number and name, tied to a user id.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class UserLeaderListVo {
    private String teacherName;
    private String teacherNo;
    private String userId;
    private String teacherId;
}
