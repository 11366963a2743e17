/*
 * A function as edited: its id, service, name, remark and usage flag.
 */
package com.velvavia.zhxg.pojos.dto.manager.menu;

import lombok.Data;

@Data
public class ConfigFuncDTO {
    private String id;
    private String service;
    private String name;
    private String remark;
    private Integer isUsed;
}
