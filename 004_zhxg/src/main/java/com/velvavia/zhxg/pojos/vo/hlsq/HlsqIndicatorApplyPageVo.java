/*
 * One application row. score is an Integer while appealScore, approvalTime and applyTime are
 * strings, and status stays a raw Integer.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import lombok.Data;

/** 申请列表的一行，指标以名称给出 */
@Data
public class HlsqIndicatorApplyPageVo {
    private String id;
    private String title;
    private String college;
    private String collegeNo;
    private String firstIndicatorName;
    private String secondIndicatorName;
    private String thirdIndicatorName;
    private String picture;
    private String link;
    private String applyPerson;
    private String applyPersonId;
    private Integer status;
    private Integer score;
    private String approvalTime;
    private String applyTime;
    private String appealReason;
    private String appealResult;
    private String appealScore;
    private String remark;
}
