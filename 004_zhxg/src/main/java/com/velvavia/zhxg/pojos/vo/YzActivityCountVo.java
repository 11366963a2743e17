/*
 * Bundles four lists of CollegeActivityNumVo, with accessors from Lombok @Data, and each list
 * stays null until it is set.
 */
package com.velvavia.zhxg.pojos.vo;

import java.util.List;

import lombok.Data;

@Data
public class YzActivityCountVo {

    private List<CollegeActivityNumVo> dyList;
    private List<CollegeActivityNumVo> fzList;
    private List<CollegeActivityNumVo> whList;
    private List<CollegeActivityNumVo> xxList;

}
