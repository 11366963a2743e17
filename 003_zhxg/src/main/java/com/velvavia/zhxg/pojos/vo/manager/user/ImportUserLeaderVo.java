package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class ImportUserLeaderVo {
    private String no;
    private String remarks;
    private String teacher;
    private String teacherNo;
    private String type;
    private String fail;
}
