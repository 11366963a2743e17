/*
 * Carries an approval: the record id, an integer score and a remark.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import lombok.Data;

@Data
public class HlsqIndicatorApprovalDTO {
    private String id;
    private Integer score;
    private String approvalRemark;
}
