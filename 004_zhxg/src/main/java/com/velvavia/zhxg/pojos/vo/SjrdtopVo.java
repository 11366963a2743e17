/*
 * Bean with a name and two counts, all stored as Strings, not numbers.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class SjrdtopVo {
    private String name;
    private String activityNum;
    private String userNum;
}
