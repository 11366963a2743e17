/*
 * One imported row: the dynamic name, the user number and any error text.
 */
package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class ImportDynamicDto {
    private String dynamicName;
    private String no;
    private String error;
}
