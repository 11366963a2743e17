/*
 * Pairs an application id with the text of the appeal reason.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import lombok.Data;

@Data
public class HlsqIndicatorApplyAppealDTO {
    private String id;
    private String appealReason;
}
