package com.velvavia.zhxg.pojos.dto.imp;

import lombok.Data;

/**
 * 荣誉指标申请导出数据对象
 *
 */
@Data
public class HlsqIndicatorApplyExportDTO {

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
     * 状态
     */
    private Integer status;


}
