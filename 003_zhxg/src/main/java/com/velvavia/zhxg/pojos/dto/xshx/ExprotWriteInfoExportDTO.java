/*
 * One name and value pair for an xshx export.
 */
package com.velvavia.zhxg.pojos.dto.xshx;

import lombok.Data;

@Data
public class ExprotWriteInfoExportDTO {
    private String name;
    private String value;
}
