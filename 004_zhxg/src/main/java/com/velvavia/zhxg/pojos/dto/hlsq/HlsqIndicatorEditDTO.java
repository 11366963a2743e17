/*
 * Carries the ten HlsqIndicator fields, with maxScore and score as text and sort and isAllow as
 * integers.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import lombok.Data;

@Data
public class HlsqIndicatorEditDTO {
    private String id;
    private String name;
    private String level;
    private String parentId;
    private Integer sort;
    private String scoringStandards;
    private String maxScore;
    private String score;
    private Integer isAllow;
    private String remark;
}
