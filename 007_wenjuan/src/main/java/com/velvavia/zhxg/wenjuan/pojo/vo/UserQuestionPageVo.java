/*
 * Carries a no value and an answer sheet string through Lombok-generated getters and setters.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserQuestionPageVo {

    private String no;

    private String answerSheet;

}
