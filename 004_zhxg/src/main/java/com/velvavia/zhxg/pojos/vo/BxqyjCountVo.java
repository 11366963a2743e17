/*
 * Lombok @Data bean holding a String id and two nullable Integer counts.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class BxqyjCountVo {
    private String id;
    private Integer xyNum;
    private Integer aqNum;
}
