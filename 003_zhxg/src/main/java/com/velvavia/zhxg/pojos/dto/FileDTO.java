/*
 * Request body with a single file field that validation rejects when null, empty or blank.
 */
package com.velvavia.zhxg.pojos.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class FileDTO {
    @NotBlank(message = "请选择文件")
    private String file;
}
