package com.velvavia.zhxg.pojos.vo.manager.myimport;

import lombok.Data;

@Data
public class ImportUserVo {
    private String campus;
    private String className;
    private String collegeName;
    private String grade;
    private String major;
    private String name;
    private String no;
    private String phone;
    private String sex;
    private String stuStatus;
    private String type;
    private String fail;
}
