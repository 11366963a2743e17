/*
 * Two boxed Long counts, inCount and outCount, either of which may be null.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import lombok.Data;

@Data
public class StudentLodgingCountVo {
    private Long inCount;
    private Long outCount;
}
