/*
 * Export request: json holds the column layout, res the student filters.
 */
package com.velvavia.zhxg.byscx.pojos.dto;

import lombok.Data;

@Data
public class ExportDTO {
    private String json;
    private ResponsibilityDTO res;
}
