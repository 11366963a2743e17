package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *
 * @ClassName: CoreUserInnovateAchievement
 **/
@Data
@ToString
@TableName("core_user_innovate_achievement")
@EqualsAndHashCode(callSuper = true)
public class CoreUserInnovateAchievement extends DaoBase {

    /**
     * 学号
     */
    @TableField("user_no")
    private String userNo;

    /**
     * 学年
     */
    @TableField("school_year")
    private String schoolYear;

    /**
     * 学期
     */
    @TableField("semester")
    private String semester;

    /**
     * 成果项目
     */
    @TableField("achievement_type")
    private String achievementType;

    /**
     * 成果类型
     */
    @TableField("classification")
    private String classification;

    /**
     * 授奖单位
     */
    @TableField("place")
    private String place;

    /**
     * 项目 Topic
     */
    @TableField("topic")
    private String topic;

    /**
     * 项目级别
     */
    @TableField("`level`")
    private String level;
}
