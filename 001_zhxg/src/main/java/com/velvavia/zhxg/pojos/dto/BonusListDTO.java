/*
 * Filter for listing one's own scholarship records; unvalidated, so both fields may be null.
 */
package com.velvavia.zhxg.pojos.dto;

import lombok.Data;

/**
 * 我的奖学金记录筛选：类型、学年
 */
@Data
public class BonusListDTO {
    private String type;
    private String yearId;
}
