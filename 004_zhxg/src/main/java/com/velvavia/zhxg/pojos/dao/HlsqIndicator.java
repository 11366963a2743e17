/*
 * MyBatis-Plus entity for hlsq_indicator that extends DaoBase. The same ten fields travel in
 * HlsqIndicatorEditDTO and HlsqIndicatorDetailVo. maxScore and score are text, while sort and
 * isAllow are integers.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 活力社区-考核指标（三级：level 1/2/3，parentId 指向上一级；isAllow 0 时 maxScore 为分数上限） */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("hlsq_indicator")
public class HlsqIndicator extends DaoBase {
    private String name;
    private String level;
    private String parentId;
    private Integer sort;
    private String scoringStandards;
    private String maxScore;
    private String score;
    private Integer isAllow;
    private String remark;
}
