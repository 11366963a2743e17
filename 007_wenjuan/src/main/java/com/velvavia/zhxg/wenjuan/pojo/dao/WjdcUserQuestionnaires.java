/*
 * Entity linking one user to one questionnaire, holding that user's answers.
 */
package com.velvavia.zhxg.wenjuan.pojo.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户问卷关联表 (答卷)
 */
@TableName(value = "wjdc_user_questionnaires")
@Data
@EqualsAndHashCode(callSuper = true)
public class WjdcUserQuestionnaires extends DaoBase {
    private String userId;
    private String questionnairesId;
    /**
     * Holds the JSON array of {id, type, defaultValue} that QuestionnairesService.submitWenjuan
     * writes.
     */
    private String answerSheet;
}
