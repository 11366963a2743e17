/*
 * Holds one student's name, no, spfScoreLevel and hasPunishment value.
 */
package com.velvavia.zhxg.pojos.vo.approval;

import lombok.Data;

@Data
public class HonorClassStudentsVo {

    private String name;

    private String no;

    private String spfScoreLevel;

    private Integer hasPunishment;
}
