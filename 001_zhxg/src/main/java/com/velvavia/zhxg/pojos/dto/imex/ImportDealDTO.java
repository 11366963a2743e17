/*
 * Import request that needs a non-empty template action and file path, with imexId and free-form
 * JSON params left optional.
 */
package com.velvavia.zhxg.pojos.dto.imex;

import com.alibaba.fastjson.JSONObject;

import javax.validation.constraints.NotEmpty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ImportDealDTO {
    @NotEmpty(message = "模版action")
    private String action;

    private String imexId;

    @NotEmpty(message = "文件路径必填")
    private String file;

    private JSONObject params;
}
