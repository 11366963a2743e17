/*
 * A department's name, number and type, all Strings.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;

@Data
public class ApiDepartmentVo {
    private String name;
    private String no;
    private String type;
}
