/*
 * Entity for one question of a questionnaire: its text, type code, options kept as a JSON string,
 * sort number and relevancy type.
 */
package com.velvavia.zhxg.wenjuan.pojo.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 问卷问题表; type 0 文本 1 多选 2 单选 3 选项不可重复, options 为 [{"name":...}]
 */
@TableName(value = "wjdc_questionnaires_question")
@Data
@EqualsAndHashCode(callSuper = true)
public class WjdcQuestionnairesQuestion extends DaoBase {
    private String questionnairesId;
    private String content;
    private String type;
    /**
     * The column name is written in backticks so the SQL always treats it as an identifier.
     */
    @TableField(value = "`options`")
    private String options;
    private Integer sort;
    private String relevancyType;
}
