/*
 * Plain data holder with three Long counts, read and written through Lombok-generated accessors.
 */
package com.velvavia.zhxg.pojos.vo.app;

import lombok.Data;

/**
 *
 * app 端。 当前老师负责的班级人数，本科和研究生
 */
@Data
public class ResponsibleCassVo {
    private Long classCount;
    private Long bksCount;
    private Long yjsCount;
}
