package com.velvavia.zhxg.pojos.vo.manager.core;

import lombok.Data;

@Data
public class ModuleVo {
    private String parent;
}
