/*
 * One question's relevancy type together with its relevancy rows, as the app lists them per
 * question.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionRelevancy;

import java.util.List;

import lombok.Data;

@Data
public class AppRelevancyPageVo {
    /** 题目id */
    private String id;
    /** 题目的关联类型 */
    private String type;
    private List<WjdcQuestionRelevancy> relevancyList;
}
