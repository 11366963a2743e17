/*
 * Request body for creating or editing one question; an empty id means create.
 */
package com.velvavia.zhxg.wenjuan.pojo.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class SaveQuestionDTO {
    private String id;
    @NotEmpty(message = "问卷不存在")
    private String questionnairesId;
    @NotEmpty(message = "题目内容不能为空")
    private String content;
    @NotEmpty(message = "题目类型不能为空")
    private String type;
    /**
     * Options arrive as names; QuestionnairesService stores null options as an empty JSON array.
     */
    private List<NameDTO> options;
    private Integer sort;
}
