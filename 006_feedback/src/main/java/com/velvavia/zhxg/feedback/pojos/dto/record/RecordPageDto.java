/*
 * Paging query for feedback records that adds optional status and label filters to the inherited
 * page fields.
 */
package com.velvavia.zhxg.feedback.pojos.dto.record;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RecordPageDto extends PageDTO {
    private String status;
    private String label;
}
