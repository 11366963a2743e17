package com.velvavia.zhxg.pojos.vo.campus;

import com.velvavia.zhxg.pojos.vo.user.UserInfoVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 二级学院加分信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CampusBonusInfoVo extends UserInfoVo {
    /**
     * 编号
     */
    private String id;
    /**
     * 等级评定
     */
    private String evaluationRanking;
    /**
     * 年份
     */
    private String year;
    /**
     * 年份Id
     */
    private String yearId;
    /**
     * 成绩排名
     */
    private String achievementRanking;
    /**
     * 学业成绩
     */
    private String achievement;
    /**
     * 社会工作及实践成果
     */
    private String workExperience;
    /**
     * 申报理由
     */
    private String specificStory;
    /**
     * 平均分
     */
    private String averageGrade;
}
