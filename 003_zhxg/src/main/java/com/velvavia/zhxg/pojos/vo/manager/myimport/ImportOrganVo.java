package com.velvavia.zhxg.pojos.vo.manager.myimport;

import lombok.Data;

@Data
public class ImportOrganVo {
    private String isUsed;
    private String name;
    private String type;
    private String fail;
}
