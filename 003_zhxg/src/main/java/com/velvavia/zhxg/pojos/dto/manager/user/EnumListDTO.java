/*
 * An enum entry as edited: type, name, extra text, sort order and remark.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import lombok.Data;

@Data
public class EnumListDTO {
    private String id;
    private String type;
    private String name;
    private String ext;
    private Integer sort;
    private String remark;
}
