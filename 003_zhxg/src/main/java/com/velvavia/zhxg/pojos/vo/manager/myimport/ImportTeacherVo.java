package com.velvavia.zhxg.pojos.vo.manager.myimport;

import lombok.Data;

@Data
public class ImportTeacherVo {
    private String college;
    private String name;
    private String no;
    private String phone;
    private String sex;
    private String type;
    private String fail;
}
