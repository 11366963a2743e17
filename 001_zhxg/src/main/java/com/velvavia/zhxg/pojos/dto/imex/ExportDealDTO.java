/*
 * Export request body with free-form filters.
 */
package com.velvavia.zhxg.pojos.dto.imex;

import com.alibaba.fastjson.JSONObject;
import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 导出请求：action 选导出处理器，params 为筛选条件
 */
@Data
public class ExportDealDTO {
    @NotBlank(message = "请选择导出类型")
    private String action;
    /**
     * A fastjson JSONObject, so any filter keys pass through with no fixed schema; it may also be
     * null.
     */
    private JSONObject params;
}
