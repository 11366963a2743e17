/*
 * A questionnaire row with an extra flag telling whether the given user has filled it.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnaires;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AppQuestionnairesPageVo extends WjdcQuestionnaires {
    /** 1: 该用户已填报 */
    private Integer isFill;
}
