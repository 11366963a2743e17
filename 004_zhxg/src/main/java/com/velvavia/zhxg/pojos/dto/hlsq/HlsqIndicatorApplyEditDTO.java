/*
 * Carries one indicator application: its three indicator levels, college, applicant, status and
 * remark. HlsqIndicatorApplyPageVo shows the levels through ...Name fields instead.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import lombok.Data;

@Data
public class HlsqIndicatorApplyEditDTO {
    private String id;
    private String title;
    private String college;
    private String collegeNo;
    private String firstIndicator;
    private String secondIndicator;
    private String thirdIndicator;
    private String picture;
    private String link;
    private String applyPerson;
    private String applyPersonId;
    private Integer status;
    private String remark;
}
