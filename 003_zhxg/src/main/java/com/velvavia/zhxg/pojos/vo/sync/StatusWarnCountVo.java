/*
 * num is a primitive long, so an unset count reads as 0, never null.
 */
package com.velvavia.zhxg.pojos.vo.sync;

import lombok.Data;

/** 预警系统中未读预警的条数 */
@Data
public class StatusWarnCountVo {
    private long num;
}
