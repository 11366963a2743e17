/*
 * Holds a config-enum entry's id, type, name, ext and sort.
 */
package com.velvavia.zhxg.pojos.vo.configEnum;

import lombok.Data;

@Data
public class CoreConfigEnumVo {
    private String id;
    private String type;
    private String name;
    private String ext;
    private Integer sort;
}
