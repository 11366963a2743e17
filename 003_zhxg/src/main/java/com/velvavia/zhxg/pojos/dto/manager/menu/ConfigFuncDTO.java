package com.velvavia.zhxg.pojos.dto.manager.menu;

import lombok.Data;

@Data
public class ConfigFuncDTO {
    private String id;
}
