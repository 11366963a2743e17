/*
 * A platform term as received, with start and end kept as strings.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

/**
 * 平台学期（/api/term/page）
 */
@Data
public class YearListVo {
    private String id;
    private String years;
    private String term;
    private String startTime;
    private String endTime;
}
