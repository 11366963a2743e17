/*
 * Entity for wjdc_question_relevancy that ties a question to a related question, option text and a
 * questionnaire. Its equals and hashCode include the inherited DaoBase fields.
 */
package com.velvavia.zhxg.wenjuan.pojo.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 问卷问题的关联表
 * </p>
 *
 */
@TableName(value = "wjdc_question_relevancy")
@Data
@EqualsAndHashCode(callSuper = true)
public class WjdcQuestionRelevancy extends DaoBase {

    @TableField(value = "question_id")
    private String questionId;

    @TableField(value = "relevancy_question_id")
    private String relevancyQuestionId;

    /**
     * Backticks make the database read this column name as a quoted identifier.
     */
    @TableField(value = "`options`")
    private String options;

    @TableField(value = "questionnaires_id")
    private String questionnairesId;


}
