/*
 * Carries the editable fields of one record, with no paging; only yearId has a validation rule.
 */
package com.velvavia.zhxg.pojos.dto.campus;

import javax.validation.constraints.NotEmpty;
import lombok.Data;

@Data
public class CampusBonusEditDTO {

    /*
     * 校园助学id
     */
    private String id;

    /**
     * 评定排名
     */
    private String evaluationRanking;

    /**
     * 年度id
     */
    @NotEmpty(message = "学年id")
    private String yearId;

    /**
     * 成绩排名
     */
    private String achievementRanking;

    /**
     * 成绩
     */
    private String achievement;

    /**
     * 工作经历
     */
    private String workExperience;

    /**
     * 具体事迹
     */
    private String specificStory;
}
