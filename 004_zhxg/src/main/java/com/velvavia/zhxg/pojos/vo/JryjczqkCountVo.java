/*
 * Holds two boxed Integer counts, finishNum and waitNum, which may be null.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class JryjczqkCountVo {
    private Integer finishNum;
    private Integer waitNum;
}
