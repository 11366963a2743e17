package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class ExportUserVo {
    private String fail;
    private String fileName;
}
