/*
 * Lombok @Data bean holding two String values, rjzsl and sj, with no numeric types.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class JycsdtsjqListVo {
    private String rjzsl;
    private String sj;
}
