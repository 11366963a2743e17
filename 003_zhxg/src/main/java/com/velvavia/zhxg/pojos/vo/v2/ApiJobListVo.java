/*
 * A job's id, name and remark, all Strings.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;

@Data
public class ApiJobListVo {
    private String id;
    private String name;
    private String remark;
}
