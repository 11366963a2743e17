/*
 * Holds one page of HlsqIndicatorApprovalPageVo records, the long total and a text scoreSummary.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import java.util.List;

import lombok.Data;

/** 审核分页记录及其得分汇总 */
@Data
public class HlsqIndicatorApprovalListRespVo {
    private List<HlsqIndicatorApprovalPageVo> records;
    private long total;
    private String scoreSummary;
}
