/*
 * Flat record for a scholarship sync keyed by userNo, where every field is a String with
 * Lombok-generated accessors.
 */
package com.velvavia.zhxg.pojos.dto.api.sync;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class ApiSyncScholarshipDTO {
    private String userNo;
    private String xn;
    private String zxjmc;
    private String zxjje;
    private String hjny;
    private String zxdkje;
    private String zxdksj;
    private String zxjlx;
}
