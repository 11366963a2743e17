/*
 * Id and label pair for a year dropdown; the all-args constructor takes id first.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 学年下拉
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class YearSelectVo {
    private String id;
    private String year;
}
