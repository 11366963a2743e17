package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;

@Data
public class ApiGetInfoVo {
    private String politicalStatus;
    private String className;
    private String classNo;
    private String departmentName;
    private String departmentNo;
    private String educationalSystem;
    private String majorName;
    private String majorNo;
    private String type;
}
