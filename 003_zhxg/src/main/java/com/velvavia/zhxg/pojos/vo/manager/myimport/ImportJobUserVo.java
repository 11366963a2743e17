package com.velvavia.zhxg.pojos.vo.manager.myimport;

import lombok.Data;

@Data
public class ImportJobUserVo {
    private String jobId;
    private String name;
    private String no;
    private String organName;
    private String fail;
}
