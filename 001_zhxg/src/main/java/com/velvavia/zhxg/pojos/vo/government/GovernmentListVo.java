package com.velvavia.zhxg.pojos.vo.government;

import lombok.Data;

/**
 * 政工加分列表
 */
@Data
public class GovernmentListVo {
    /**
     * Plain list row with no UserInfoVo parent, so Lombok equals and hashCode compare only the
     * fields declared here.
     */
    private String id;
    //项目名称
    private String name;
    //申报年份
    private String year;
    //成绩排名
    private String achievementRanking;
    //分科成绩
    private String requiredCourse;
    //综测
    private String passCourse;
    //是否为综合奖项
    private Integer isSynthesis;
    // 成绩排名
    private String ranking;
    //申报理由
    private String argument;
}
