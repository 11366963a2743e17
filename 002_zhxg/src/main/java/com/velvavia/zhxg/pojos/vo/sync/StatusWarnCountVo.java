package com.velvavia.zhxg.pojos.vo.sync;

import lombok.Data;

/** 预警系统中未读预警的条数 (Integer here: 002's ResponsibleCassVo.yjsCount is an Integer). */
@Data
public class StatusWarnCountVo {
    /**
     * Integer rather than int, so the count can be handed to an Integer field unchanged.
     */
    private Integer num;
}
