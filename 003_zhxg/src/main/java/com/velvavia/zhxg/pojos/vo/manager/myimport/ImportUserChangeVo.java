package com.velvavia.zhxg.pojos.vo.manager.myimport;

import lombok.Data;

@Data
public class ImportUserChangeVo {
    private String className;
    private String teacherName;
    private String teacherNo;
    private String userName;
    private String userNo;
    private String fail;
}
