/*
 * A user's link to a job, with the job's name and ext1 and the user's number, name, sex and phone.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class JobUserListVo {
    private String id;
    private String userId;
    private String jobId;
    private String ext1;
    private String jobName;
    private String no;
    private String name;
    private String sex;
    private String phone;
}
