/*
 * A staff member's id, number, name and phone, with a type and a job id.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class StudentFdyVo {
    private String id;
    private String no;
    private String name;
    private String phone;
    private String type;
    private String jobId;
}
