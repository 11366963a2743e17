/*
 * A Lombok holder for three counts.
 */
package com.velvavia.zhxg.pojos.vo.app;

import lombok.Data;

@Data
public class ResponsibleCassVo {
    private Long classCount;
    private Long bksCount;
    /**
     * This one is an Integer, unlike the two Long counts above it.
     */
    private Integer yjsCount;
}
