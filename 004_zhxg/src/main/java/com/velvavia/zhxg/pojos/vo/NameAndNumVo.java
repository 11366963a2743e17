/*
 * Pairs a name with num held as a string, unlike CollegeActivityNumVo.
 */
package com.velvavia.zhxg.pojos.vo;


import lombok.Data;

@Data
public class NameAndNumVo {
    private String name;
    private String num;
}
