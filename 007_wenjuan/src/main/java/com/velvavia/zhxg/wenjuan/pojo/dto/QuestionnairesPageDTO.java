package com.velvavia.zhxg.wenjuan.pojo.dto;

import com.velvavia.util.pojos.PageDTO;

/**
 * 问卷分页, keyword 匹配标题
 */
public class QuestionnairesPageDTO extends PageDTO {
}
