/*
 * Bean pairing sex and a text total with a list of NameAndNumVo entries.
 */
package com.velvavia.zhxg.pojos.vo;

import java.util.List;

import lombok.Data;

@Data
public class FloorUserCountNumVo {
    private String sex;
    private String totalNum;
    private List<NameAndNumVo> collegeUserNum;
}
