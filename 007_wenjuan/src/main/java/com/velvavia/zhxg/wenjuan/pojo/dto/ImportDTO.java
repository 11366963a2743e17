/*
 * Request body naming the stored path of an uploaded file.
 */
package com.velvavia.zhxg.wenjuan.pojo.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ImportDTO {
    /** 上传后的文件地址 */
    @NotEmpty(message = "请上传文件")
    private String file;
}
