/*
 * Lombok-generated accessors carry a JSON string together with a ResponsibilityDTO.
 */
package com.velvavia.zhxg.pojos.dto;

import com.velvavia.zhxg.pojos.dto.app.ResponsibilityDTO;
import lombok.Data;

@Data
public class ExportDTO {
    private String json;
    private ResponsibilityDTO res;
}
