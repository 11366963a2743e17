package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class UserTeacherVo {
    private String name;
    private String no;
    private String organNo;
    private String userId;
    private String count;
    private String dutyCount;
    private String gradeCount;
    private String jxCount;
    private String organName;
    private String id;
    private String jobId;
    private String phone;
    private String sex;
}
