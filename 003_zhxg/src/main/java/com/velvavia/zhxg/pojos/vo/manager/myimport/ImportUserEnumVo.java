package com.velvavia.zhxg.pojos.vo.manager.myimport;

import lombok.Data;

@Data
public class ImportUserEnumVo {
    private String ext;
    private String name;
    private String remark;
    private String fail;
}
