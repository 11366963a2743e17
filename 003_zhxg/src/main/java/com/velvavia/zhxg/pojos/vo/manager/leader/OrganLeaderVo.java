package com.velvavia.zhxg.pojos.vo.manager.leader;

import java.util.Date;
import lombok.Data;

@Data
public class OrganLeaderVo {
    private String id;
    private String userId;
    private String jobId;
    private String organNo;
    private String organName;
    private String no;
    private String name;
    private String userNo;
    private String userName;
    private String phone;
    private String sex;
    private Date createTime;
}
