package com.velvavia.zhxg.pojos.vo.manager.myimport;

import lombok.Data;

@Data
public class ImportFdyVo {
    private String college;
    private String name;
    private String no;
    private String fail;
}
