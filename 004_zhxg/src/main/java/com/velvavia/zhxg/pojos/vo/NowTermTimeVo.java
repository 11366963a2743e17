/*
 * Holds an id with the start and end times kept as strings.
 */
package com.velvavia.zhxg.pojos.vo;


import lombok.Data;

@Data
public class NowTermTimeVo {
    private String id;
    private String startTime;
    private String endTime;
}
