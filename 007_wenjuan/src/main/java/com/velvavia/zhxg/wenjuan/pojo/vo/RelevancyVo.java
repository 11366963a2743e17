/*
 * Holds one relevancy entry: its id, the related question's id and name, and options kept both as
 * strings and as a list.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import java.util.List;

import lombok.Data;

@Data
public class RelevancyVo {

	private String id;

	private String relevancyQuestionId;
	
	private String options;
	
	private List<String> optionList;
	
	private String relevancyQuestionName;

	private String relevancyOptions;

}
