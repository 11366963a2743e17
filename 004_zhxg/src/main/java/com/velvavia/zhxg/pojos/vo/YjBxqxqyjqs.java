/*
 * Pairs an sj string with an Integer count in num.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class YjBxqxqyjqs {
    private String sj;
    private Integer num;
}
