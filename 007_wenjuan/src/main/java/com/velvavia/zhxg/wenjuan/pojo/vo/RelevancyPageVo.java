/*
 * Groups a list of relevancy entries under one relevancy type string.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import java.util.List;

import lombok.Data;

@Data
public class RelevancyPageVo {

	private List<RelevancyVo> relevancyVos;

	private String relevancyType;

}
