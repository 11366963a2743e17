package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class FuncListVo {
    private String jobId;
    private String jobName;
    private String userId;
    private String userNo;
    private String userName;
}
