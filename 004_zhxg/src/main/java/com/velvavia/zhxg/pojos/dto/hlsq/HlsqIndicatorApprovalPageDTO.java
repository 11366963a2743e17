package com.velvavia.zhxg.pojos.dto.hlsq;

import com.velvavia.util.pojos.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 后台管理 荣誉指标审核
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HlsqIndicatorApprovalPageDTO extends PageDTO {

    /**
     * 组织名称
     */
    private String college;

    /**
     * 第一项指标
     */
    private String firstIndicator;

    /**
     * 第二项指标
     */
    private String secondIndicator;

    /**
     * 三级指标
     */
    private String thirdIndicator;

    /**
     * 状态
     */
    private Integer status;
}
