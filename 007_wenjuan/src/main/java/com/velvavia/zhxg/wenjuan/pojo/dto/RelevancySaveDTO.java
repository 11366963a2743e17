/*
 * Save request that bundles relevancy entries with a question id and a relevancy type.
 */
package com.velvavia.zhxg.wenjuan.pojo.dto;

import java.util.List;

import lombok.Data;

@Data
public class RelevancySaveDTO {
    private List<RelevancyDTO> relevancy;
    private String questionId;
    private String relevancyType;
}
