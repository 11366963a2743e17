/*
 * Five String fields, including id, with Lombok-generated accessors, equals and hashCode.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class XjrdListVo {
    private String id;
    private String qyMc;
    private String dd;
    private String sj;
    private String zc;
}
