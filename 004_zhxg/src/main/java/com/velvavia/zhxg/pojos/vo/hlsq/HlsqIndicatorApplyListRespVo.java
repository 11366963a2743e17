/*
 * Holds one page of HlsqIndicatorApplyPageVo records, the long total and a text scoreSummary.
 */
package com.velvavia.zhxg.pojos.vo.hlsq;

import java.util.List;

import lombok.Data;

/** 申请分页记录及其得分汇总 */
@Data
public class HlsqIndicatorApplyListRespVo {
    private List<HlsqIndicatorApplyPageVo> records;
    private long total;
    private String scoreSummary;
}
