/*
 * Holds level and parentId, the two fields that place an indicator in the three-level tree.
 */
package com.velvavia.zhxg.pojos.dto.hlsq;

import lombok.Data;

@Data
public class HlsqIndicatorListDTO {
    private String level;
    private String parentId;
}
