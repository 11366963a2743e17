/*
 * One question with its options and a list of answer-to-count pairs for statistics.
 */
package com.velvavia.zhxg.wenjuan.pojo.vo;

import java.util.List;

import lombok.Data;

@Data
public class CountFxVo {
    private String id;
    private String content;
    private String type;
    private String options;
    private Integer sort;
    private List<MapVo> mapVos;
}
