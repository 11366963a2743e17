/*
 * A user type's id and name, with a status name and enumType.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;

@Data
public class ApiTypeVo {
    private String statusName;
    private String typeName;
    private String typeId;
    private String enumType;
}
