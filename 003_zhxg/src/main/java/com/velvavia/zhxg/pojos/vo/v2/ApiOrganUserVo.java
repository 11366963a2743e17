/*
 * Carries one organ entry's id, number and name with three Integer counts; Lombok generates
 * accessors, equals and toString.
 */
package com.velvavia.zhxg.pojos.vo.v2;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class ApiOrganUserVo {
    private String id;
    private String organNo;
    private String organName;
    private Integer fdyCount;
    private Integer majorCount;
    private Integer bksCount;
}
