/*
 * One row in the top-ten student application list; rankings are kept as strings, not numbers.
 */
package com.velvavia.zhxg.pojos.vo.campus;

import lombok.Data;

/**
 * 十佳大学生申请列表
 */
@Data
public class CampusListVo {
    private String id;
    private String name;
    private String year;
    private String evaluationRanking;
    private String achievementRanking;
    private String achievement;
    private String workExperience;
    private String specificStory;
}
