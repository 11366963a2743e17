/*
 * Reuses the questionnaire question entity as a view object and adds no fields of its own.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnairesQuestion;

import lombok.Data;

@Data
public class QuestionPageVo  extends WjdcQuestionnairesQuestion {

}
