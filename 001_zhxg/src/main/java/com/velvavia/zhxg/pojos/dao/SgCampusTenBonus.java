/*
 * MyBatis-Plus entity for a row of sg_campus_ten_bonus that ties ranking, achievement and story
 * text to a user id and a year id. Lombok generates its accessors and an equality that includes
 * inherited fields.
 */
package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
@TableName("sg_campus_ten_bonus")
public class SgCampusTenBonus extends DaoBase {
    /**
     * Rankings are held as strings, so any numeric ordering must parse them first.
     */
    @TableField("evaluation_ranking")
    private String evaluationRanking;
    @TableField("achievement_ranking")
    private String achievementRanking;
    @TableField("achievement")
    private String achievement;
    @TableField("work_experience")
    private String workExperience;
    @TableField("specific_story")
    private String specificStory;
    @TableField("user_id")
    private String userId;
    @TableField("year_id")
    private String yearId;
}
