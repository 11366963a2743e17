/*
 * Submitted answer sheet. When validated, a null or empty questionnairesId or no is rejected, but
 * answerSheet is not checked.
 */
package com.velvavia.zhxg.wenjuan.pojo.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class SaveUserQuestionnairesDTO {

    private List<AnswerSheetDTO> answerSheet;

    @NotEmpty(message = "问卷不存在")
    private String questionnairesId;

    @NotEmpty(message = "答卷人不存在")
    private String no;

}
