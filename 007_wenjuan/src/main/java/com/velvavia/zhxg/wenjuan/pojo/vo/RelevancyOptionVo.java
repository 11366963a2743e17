/*
 * Pairs a related question's id with a list of option strings.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import java.util.List;

import lombok.Data;

@Data
public class RelevancyOptionVo {
	
	private String relevancyQuestionId;
	
	private List<String> optionList;

}
