/*
 * Holds activityNum and userNum as Strings alongside two independent TimeAndNumVo lists, all with
 * Lombok accessors.
 */
package com.velvavia.zhxg.pojos.vo;

import java.util.List;

import lombok.Data;

// 体育活动开展情况
@Data
public class TyhdkzqsVo {
    private String activityNum;
    private String userNum;
    private List<TimeAndNumVo> timeAndNumVos;
    private List<TimeAndNumVo> timeAndNumVos1;
}
