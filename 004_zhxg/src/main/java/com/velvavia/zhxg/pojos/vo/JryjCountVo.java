/*
 * Holds three Integer counts: num, userNum and handledNum.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class JryjCountVo {
    private Integer num;
    private Integer userNum;
    private Integer handledNum;
}
