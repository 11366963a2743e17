/*
 * One relevancy entry holding a question, its related question with that question's type, and the
 * selected option values.
 */
package com.velvavia.zhxg.wenjuan.pojo.dto;

import java.util.List;

import lombok.Data;

@Data
public class RelevancyDTO{

    /**
     * 问题id
     */
    private String id;
    /**
     * 关联问题
     */
    private String relevancyQuestionId;
    /**
     * 关联问题的类型
     * */
    private String relevancyQuestionType;
    /**
     * 关联选项
     * */
    private List<String> optionList;
}
