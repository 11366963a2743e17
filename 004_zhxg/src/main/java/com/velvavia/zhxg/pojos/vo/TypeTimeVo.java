/*
 * Groups a list of TimeAndNumVo entries under one type string.
 */
package com.velvavia.zhxg.pojos.vo;

import java.util.List;

import lombok.Data;

@Data
public class TypeTimeVo {
    private String type;
    private List<TimeAndNumVo> timeAndNumVos;
}
